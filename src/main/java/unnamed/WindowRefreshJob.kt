/*
 * Runs one of three refresh tasks on a ChannelsViewModel, chosen by impl. Case 0 writes a window
 * of local-midnight days into uiState. Case 1 collects LibraryEvents.changes through a
 * ChainedCollector with a ChannelsCallback. Any other value rebuilds the target options, keeps the
 * previous selection when it is still present, and loads that target's source.
 */
package unnamed

import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun ChannelsViewModel.windowRefreshJob(impl: Byte) {
    when (impl.toInt()) {
        0 -> {
            // Clamped to 0..14, so the window holds 9 to 23 days.
            val pastDays = appContainer.settingsRepository.settings.first().pastDays.coerceIn(0, 14)
            // 오늘 자정에서 pastDays일 전부터 하루 간격으로 pastDays + 9개의 날짜
            uiState.update { current ->
                val currentTimeMillis = System.currentTimeMillis()
                val zone = TimeZone.getDefault()
                val calendar = Calendar.getInstance(zone)
                calendar.timeInMillis = localMidnightMs(currentTimeMillis, zone)
                // For example, pastDays 2 starts two days before today's midnight and gives 11
                // days, with today at index 2.
                calendar.add(Calendar.DAY_OF_MONTH, -pastDays)
                val count = pastDays + 9
                val days = LongArray(count)
                for (index in 0 until count) {
                    if (index > 0) {
                        // Stepping by calendar day rather than by a fixed number of milliseconds
                        // keeps each entry at local midnight across daylight-saving changes.
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                    }
                    days[index] = calendar.timeInMillis
                }
                current.copy(days = ChannelIndex(days, 0))
            }
        }

        1 -> {
            val state = LibraryEvents.changes
            val callback = ChannelsCallback(this, 6)
            LibraryEvents.changes.let {
                // collect suspends while the flow is being collected, so this branch does not
                // return until collection ends.
                state.collect(ChainedCollector(ObjectRef(), callback, 0))
            }
        }

        else -> {
            val repository = appContainer.channelRepository
            val groups = withContext(Dispatchers.IO) { GroupListJob(repository, false) }
            val defaults = listOf(
                TargetOption(favouritesLabel, Numbered),
                TargetOption(allChannelsLabel, AllChannels),
            )
            val groupOptions = groups.map { group ->
                val name = group.name
                TargetOption(
                    name,
                    if (group.isSearch) SearchTarget(group.id, name) else GroupTarget(group.groupId, name)
                )
            }
            val options = defaults + groupOptions

            // 이전에 선택된 대상을 새 목록에서 찾고, 없으면 두 번째 항목을 선택
            val items = uiState.value.items
            val selected = items.getOrNull(uiState.value.selectedIndex)
            val currentTarget = selected?.target
            val foundIndex = options.indexOfFirst { it.target == currentTarget }
            // Falls back to index 1, the AllChannels option, when the old target is gone or
            // nothing was selected.
            val selectedIndex = if (foundIndex >= 0) foundIndex else 1
            // Read before the update below, so loadSource learns whether the list was empty
            // before.
            val wasEmpty = uiState.value.items.isEmpty()
            uiState.update { it.copy(items = options, selectedIndex = selectedIndex) }
            loadSource(options[selectedIndex].target, wasEmpty)
        }
    }
}
