/*
 * Reconciles a PageStore with a SyncSnapshot in two passes: it first writes link, content and path
 * records for the current pages, then deletes matching records for the leftover pages. For each
 * page, the name is looked up in sizes to get the value used as the first key of every store call,
 * and the href is turned into a local path by resolver. A page is skipped if its name is missing
 * from sizes or its href does not resolve. The when checks link, then content, then path, so a
 * page with several of these set is handled only as the first. stats.count grows by one for each
 * write or delete.
 */
package unnamed

import java.util.LinkedHashMap

class PageSyncFlow(
    private val pageSource: SyncSnapshot,
    private val sizes: LinkedHashMap<String, Long>,
    private val resolver: PathResolver,
    private val store: PageStore,
    private val stats: SyncCounter
) {

    suspend operator fun invoke() {
        /*
         * First phase: store entries of the current pages that are missing
         * or outdated, counting each one written.
         */
        for (page in pageSource.pages) {
            val key = page.name
            // A missing entry skips the page before its href is resolved.
            val size = sizes[key] ?: continue

            when {
                page.link != null -> {
                    val href = page.link.href
                    val localPath = resolver.resolve(href) ?: continue
                    if (!store.hasLink(size, page.link.name, localPath)) {
                        val name = page.link.name
                        // linkCount is read before insertLink, so the index it returns is taken
                        // from the records stored before this one.
                        val index = store.linkCount(size, name)
                        store.insertLink(LinkRecord(size, name, localPath, index, page.link.size))
                        stats.count++
                    }
                }

                page.content != null -> {
                    val href = page.content.href
                    val localPath = resolver.resolve(href) ?: continue
                    val existing = store.findContent(size, page.content.name, localPath)
                    // Keep a stored record that is newer than the page's one
                    if (existing == null || existing.size <= page.content.size) {
                        // An equal size still overwrites the stored record. Progress never goes
                        // down: with a stored progress of 80 and a page progress of 50, the record
                        // keeps 80.
                        store.upsertContent(
                            ContentRecord(
                                size,
                                page.content.name,
                                localPath,
                                page.content.label,
                                page.content.size,
                                page.content.start,
                                page.content.end,
                                maxOf(existing?.progress ?: 0L, page.content.progress)
                            )
                        )
                        stats.count++
                    }
                }

                page.path != null -> {
                    val href = page.path.href
                    val localPath = resolver.resolve(href) ?: continue
                    // The match covers the path's own size, so the same local path with a
                    // different path.size inserts a second record instead of replacing the first.
                    if (!store.hasPath(size, localPath, page.path.size)) {
                        store.insertPath(
                            PathRecord(
                                size,
                                localPath,
                                page.path.size,
                                page.path.label,
                                page.path.start,
                                page.path.end,
                                page.path.style,
                                page.path.note,
                                page.path.created
                            )
                        )
                        stats.count++
                    }
                }
            }
        }

        /*
         * Second phase: delete stored entries of leftover pages unless the
         * stored entry is newer, counting each one deleted.
         */
        val remaining = pageSource.leftovers

        for (iss in remaining) {
            val key = iss.name
            val size = sizes[key] ?: continue

            when {
                iss.link != null -> {
                    val href = iss.link.href
                    val localPath = resolver.resolve(href) ?: continue

                    // There is no single-record lookup for links here, so every link under this
                    // size and name is scanned for the resolved path.
                    val existing = store.links(size, iss.link.name).find { it.path == localPath }
                    // The stored size is compared with the leftover's own size, not with
                    // link.size. A stored size of 5 against a leftover size of 7 deletes the
                    // record, while a stored size of 9 keeps it.
                    if (existing != null && existing.size <= iss.size) {
                        store.deleteLink(size, iss.link.name, localPath)
                        stats.count++
                    }
                }

                iss.content != null -> {
                    val href = iss.content.href
                    val localPath = resolver.resolve(href) ?: continue
                    val existing = store.findContent(size, iss.content.name, localPath)
                    // Same rule as for links: the record is removed only if it is not newer than
                    // the leftover.
                    if (existing != null && existing.size <= iss.size) {
                        store.deleteContent(size, iss.content.name, localPath)
                        stats.count++
                    }
                }

                iss.path != null -> {
                    val href = iss.path.href
                    val localPath = resolver.resolve(href) ?: continue
                    // Path deletion makes no newer-record check: any record matching size, local
                    // path and path size is removed.
                    if (store.hasPath(size, localPath, iss.path.size)) {
                        store.deletePath(size, localPath, iss.path.size)
                        stats.count++
                    }
                }
            }
        }
    }
}
