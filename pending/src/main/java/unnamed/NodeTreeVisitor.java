/*
 * Walks the descendants of an attached TreeNode depth first, using a stack of 16-slot NodeStacks,
 * and visits nodes whose kind set has bit 32. Delegate chains are followed with a second stack.
 * scheduleUpdate queues a ScheduledUpdate on the owner once while isScheduled is set.
 */
package unnamed;

public final class NodeTreeVisitor {
    public final OwnerView owner;
    public boolean isScheduled;
    public ItemVector pendingDraw;
    public ItemVector pendingMeasure;
    public ItemVector pendingLayout;
    public ItemVector pendingFocus;

    public NodeTreeVisitor(OwnerView root) {
        this.owner = root;
    }

    public static void visitDescendantsIf(TreeNode root, VisitPredicate predicate) {
        // The root must be attached; an unattached root goes to InternalErrors.fail.
        if (!root.baseNode.isAttached) {
            InternalErrors.fail("visitSubtreeIf called on an unattached node");
        }
        NodeStack currentLevel = new NodeStack(new TreeNode[16]);
        TreeNode base = root.baseNode;
        TreeNode firstChild = base.child;
        // With no direct child link, the base node's children are pushed through
        // NodeTreeUtil.pushChildren; otherwise the first child is the only starting entry.
        if (firstChild == null) {
            NodeTreeUtil.pushChildren(currentLevel, base);
        } else {
            currentLevel.add(firstChild);
        }
        // A traversable node whose visit returns true is not descended into
        outer:
        while (true) {
            int size = currentLevel.size;
            if (size == 0) {
                return;
            }
            // Nodes are popped from the end, so the walk is last-in first-out.
            TreeNode node = (TreeNode) currentLevel.removeAt(size - 1);
            // aggregateKindSet lets a node whose chain has no bit-32 member skip the chain walk
            // and go straight to its children.
            if ((node.aggregateKindSet & 32) != 0) {
                // Follows the child chain of the popped node and stops at the first null or
                // unattached link.
                for (TreeNode child = node; child != null && child.isAttached; child = child.child) {
                    if ((child.kindSet & 32) != 0) {
                        TreeNode current = child;
                        NodeStack stack = null;
                        while (current != null) {
                            if (current instanceof TraversableNode) {
                                if (((TraversableNode) current).target().visit(predicate)) {
                                    continue outer;
                                }
                            } else if ((current.kindSet & 32) != 0 && (current instanceof DelegatingTreeNode)) {
                                int index = 0;
                                for (TreeNode delegate = ((DelegatingTreeNode) current).delegate; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kindSet & 32) != 0) {
                                        index++;
                                        // The first matching delegate becomes current. Each later
                                        // one first pushes current, if it is still set, and then
                                        // itself onto the stack, so no delegate is lost.
                                        if (index == 1) {
                                            current = delegate;
                                        } else {
                                            if (stack == null) {
                                                stack = new NodeStack(new TreeNode[16]);
                                            }
                                            if (current != null) {
                                                stack.add(current);
                                                current = null;
                                            }
                                            stack.add(delegate);
                                        }
                                    }
                                }
                                // Exactly one delegate means it is now held in current, so the loop
                                // goes on with it without popping.
                                if (index == 1) {
                                    continue;
                                }
                            }
                            // Takes the next pending delegate, or ends the inner loop when the
                            // stack is empty.
                            current = NodeTreeUtil.pop(stack);
                        }
                    }
                }
            }
            NodeTreeUtil.pushChildren(currentLevel, node);
        }
    }

    public final void scheduleUpdate() {
        // While isScheduled stays true, later calls do nothing.
        if (!this.isScheduled) {
            this.isScheduled = true;

            ScheduledUpdate newCallback = new ScheduledUpdate(this, (byte) 7);

            ItemVector dispatcher = this.owner.updateCallbacks;
            // A callback equal to one already queued is not added again.
            if (!dispatcher.contains(newCallback)) {
                dispatcher.add(newCallback);
            }
        }
    }
}
