/*
 * Starts a text input session for an attached node by resolving its owner and its layout node's
 * composition locals, and hands the session to the owner when no delegate value is set under
 * TextInputSessionDelegateKey. Both functions return Nothing, so neither ever returns normally.
 */
package unnamed

object TextInputSessionHelper {
    @JvmField
    val TextInputSessionDelegateKey = LocalKey(DefaultFactory(21), 1)

    suspend fun establishTextInputSession(node: TextInputNode, session: SessionBlock): Nothing {
        if (!node.node.isAttached) {
            Preconditions.throwIllegalState("establishTextInputSession called from an unattached node")
        }
        val owner = NodeOwnership.requireOwner(node)
        val locals = NodeOwnership.requireLayoutNode(node).localMap as CompositionLocalMap
        // The session only starts here when the key has no value in the node's locals.
        if (LocalLookup.valueOf(locals, TextInputSessionDelegateKey) == null) {
            runTextInputSession(owner, session)
        }
        // Reached only when the key has a value, because runTextInputSession never returns
        // normally.
        InputErrors.throwUnsupportedSession()
    }

    suspend fun runTextInputSession(owner: TextInputOwner, session: SuspendSessionBlock): Nothing {
        (owner as ComposeOwner).textInputSession(session)
    }
}
