@file:Suppress("ClassName", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.fenrevel.mobile.R

/*
 * The movies and series home as BranchAction (kinds 3 and 4) lays it out: a grid of titles under
 * shelves of titles (new episodes, continue watching, my list, recently added), an ad after the
 * third title of the recent shelf when one was filled, and a "more" item while more titles load.
 * Titles are [VodSummary] cards; a tap calls the onClick lambda with the title, a long press
 * the onLongPress lambda with the title and its shelf (null in the grid). [compact] makes the
 * cards of a shelf narrower and the "more" item smaller.
 */

/** The kinds of shelves, with their titles. */
enum class ShelfType(@JvmField val titleRes: Int) {
    NEW_EPISODES(R.string.shelf_new_episodes), CONTINUE(R.string.shelf_continue), MY_LIST(R.string.shelf_my_list), RECENT(R.string.shelf_recent)
}

/** A shelf: its [kind] and [titles]. */
class Shelf(@JvmField val kind: ShelfType, @JvmField val titles: List<Any?>)

/** The home's state: the [filter] (none: the shelves show), the [titles], whether more follow ([hasMore]), the [shelves]. */
class VodHomeState(@JvmField val filter: String?, @JvmField val titles: List<Any?>, @JvmField val hasMore: Boolean, @JvmField val shelves: List<Shelf>)

/** A title's card. */
@Composable
internal fun VodCard(item: VodSummary, modifier: Modifier, onClick: () -> Unit, onLongClick: (() -> Unit)?) {
    Column(modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)) {
        AsyncImage(
            item.imageUrl, item.displayName,
            Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(PackedColors.placeholder.toColor()),
            contentScale = ContentScale.Crop,
        )
        item.progress?.let { LinearProgressIndicator(progress = { it }, Modifier.fillMaxWidth().padding(top = 2.dp)) }
        Text(item.displayName, Modifier.padding(top = 4.dp), maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
        item.episodeLabel?.let { Text(it, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary) }
        item.subtitle?.let {
            Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** The titles [list] as grid cells, keyed by title; a tap calls [onClick] with the title. */
internal fun LazyGridScope.titles(list: List<VodSummary>, onClick: Lambda1) {
    items(list.size, key = { list[it].titleKey }) { VodCard(list[it], Modifier, { onClick.invoke(list[it]) }, null) }
}

/** Keys of titles (kinds 7, 12-14: a title's key), and the full-width span (8, 10, 11). */
class TitleKey(private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? = when (kind.toInt()) {
        8, 10, 11 -> GridItemSpan((x as LazyGridItemSpanScope).maxLineSpan)
        else -> (x as VodSummary).titleKey
    }
}

/** The key of the item at an index of [list], by [key]. */
class ShelfItemKey(private val key: Function1<Any?, Any?>, private val list: List<Any?>, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? = key.invoke(list[x as Int])
}

/** The content type of the items of [list]: all alike. */
class NoContentType(private val list: List<Any?>, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? = null
}

/** An item of [list] by its index, drawn by [content] (scope, item). */
class ShelfItemContent(private val list: List<Any?>, private val content: Any, private val kind: Byte) : ComposableFunction4 {
    override fun compose(a: Any?, b: Any?, c: Any?, d: Any?): Any? =
        (content as Function4<Any?, Any?, androidx.compose.runtime.Composer, Int, Any?>).invoke(a, list[b as Int], realComposer(c), d as Int)
}

/** A title of a shelf. */
class ShelfCard(private val onClick: Function1<Any?, Any?>, private val compact: Boolean, private val shelf: Shelf, private val onLongPress: Function2<Any?, Any?, Any?>) : ComposableFunction4 {
    override fun compose(a: Any?, b: Any?, c: Any?, d: Any?): Any? {
        val item = b as VodSummary
        composeIn(c) {
            VodCard(item, Modifier.width(if (compact) 110.dp else 140.dp), { onClick.invoke(item) }, { onLongPress.invoke(item, shelf) })
        }
        return Unit
    }
}

/** A title of the grid, at an index of [list]. */
class GridCard(private val list: List<Any?>, private val onClick: Function1<Any?, Any?>, private val onLongPress: Function2<Any?, Any?, Any?>, private val kind: Byte) : ComposableFunction4 {
    override fun compose(a: Any?, b: Any?, c: Any?, d: Any?): Any? {
        val item = list[b as Int] as VodSummary
        composeIn(c) { VodCard(item, Modifier, { onClick.invoke(item) }, { onLongPress.invoke(item, null) }) }
        return Unit
    }
}

/** A shelf across the grid: its title, then its titles in a row (BranchAction kind 3). */
class ShelfRow(private val shelf: Shelf, private val onClick: Function1<Any?, Any?>, private val compact: Boolean, private val onLongPress: Function2<Any?, Any?, Any?>, private val ad: AdOffer?) : ComposableFunction3 {
    override fun compose(a: Any?, b: Any?, c: Any?): Any? {
        composeIn(b) {
            Column(Modifier.fillMaxWidth()) {
                Text(stringResource(shelf.kind.titleRes), Modifier.padding(vertical = 8.dp), style = MaterialTheme.typography.titleMedium)
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(end = 12.dp),
                    content = BranchAction(ad, shelf, onClick, compact, onLongPress, 3.toByte()) as LazyListScope.() -> Unit,
                )
            }
        }
        return Unit
    }
}

/** The ad of a shelf ([ad], kind 13). */
class ShelfAd(private val ad: AdOffer, private val kind: Byte) : ComposableFunction3 {
    override fun compose(a: Any?, b: Any?, c: Any?): Any? {
        composeIn(b) {
            Box(
                Modifier.width(140.dp).aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(PackedColors.placeholder.toColor()),
                contentAlignment = Alignment.Center,
            ) { Text(stringResource(R.string.ad_label), style = MaterialTheme.typography.labelMedium) }
        }
        return Unit
    }
}

/** The "more" item: progress while more titles load. */
class LoadingMore(private val compact: Boolean) : ComposableFunction3 {
    override fun compose(a: Any?, b: Any?, c: Any?): Any? {
        composeIn(b) {
            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(Modifier.size(if (compact) 20.dp else 32.dp))
            }
        }
        return Unit
    }
}

/** The heading of all titles, under the shelves ([everything]). */
object VodHeadings {
    @JvmField val everything: Any = ComposableContent(-1, true, object : ComposableFunction3 {
        override fun compose(a: Any?, b: Any?, c: Any?): Any? {
            composeIn(b) { Text(stringResource(R.string.shelf_everything), Modifier.padding(vertical = 8.dp), style = MaterialTheme.typography.titleMedium) }
            return Unit
        }
    })
}
