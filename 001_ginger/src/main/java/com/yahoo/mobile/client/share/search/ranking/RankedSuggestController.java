/*
 * Adds usage ranking to search suggestions: every time a suggestion is shown its count is raised
 * and saved, and loaded results are reordered by the counts on record. onResultsLoaded fetches
 * saved rankings only for items that have none yet, attaches them in one forward pass, sorts the
 * list and trims it to the container's maximum before passing it to the base class.
 * onItemDisplayed creates or increments a ranking and writes it straight back through the shared
 * RankingStore, so counts persist across queries.
 */
package com.yahoo.mobile.client.share.search.ranking;

import android.content.Context;
import android.widget.ListView;

import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.suggest.ISuggestContainer;
import com.yahoo.mobile.client.share.search.suggest.SearchSuggestController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RankedSuggestController extends SearchSuggestController {

    /**
     * Shared by both hooks: rankings are read in onResultsLoaded and written in onItemDisplayed.
     */
    private RankingStore rankingStore;

    public RankedSuggestController(Context context,
                            ListView listView,
                            List<ISuggestContainer> suggestedSearchContainers,
                            List<ISuggestContainer> searchAssistContainers,
                            RankingStore rankingStore) {
        super(context, listView, suggestedSearchContainers, searchAssistContainers);
        this.rankingStore = rankingStore;
    }

    @Override
    protected final void loadContainer(ISuggestContainer container, SearchQuery query) {
        // Asks for the container's per-query maximum; onResultsLoaded trims to the same number
        // again after sorting.
        container.loadContainerResult(query, container.getMaxResultCount(query));
    }

    @Override
    protected final void onItemDisplayed(ISuggestContainer container, SearchAssistData data, int impressionIndex, String queryString) {
        super.onItemDisplayed(container, data, impressionIndex, queryString);

        // Any ranking attached to the data is expected to be a SuggestRanking.
        SuggestRanking ranking = (SuggestRanking) data.getRanking();
        String rankingId = container.getItemRankingId(data);
        // Items with no ranking id are neither created nor counted; an item seen for the first
        // time gets a new ranking that is saved immediately.
        if (ranking == null && rankingId != null) {
            // New item
            SuggestRanking newItemRanking = new SuggestRanking(rankingId, container.getContainerName());
            data.setRanking(newItemRanking);
            rankingStore.saveRanking(newItemRanking);
        } else if (ranking != null) {
            ranking.increment();
            // Commit increment to store
            rankingStore.saveRanking(ranking);
        }
    }

    /**
     * Fetches the ranking data for all {@link SearchAssistData}s, sorts them by the corresponding ranking data points, and
     * then caps to the max result number.
     * @param container the {@link ISuggestContainer} this data is from
     * @param list the array list of {@link SearchAssistData}s, which may or may not have ranking data populated
     * @param query the {@link SearchQuery} representing the current typed query string
     */
    @Override
    protected final void onResultsLoaded(ISuggestContainer container, List<SearchAssistData> list, SearchQuery query) {

        if (list != null && list.size() > 0) {
            int listLength = list.size();
            List<String> newItemRankingKeys = new ArrayList<>();
            for (SearchAssistData assistData : list) {
                // Only unranked items with an id are looked up, so items already holding a ranking
                // cost no store read.
                if (assistData.getRanking() == null && container.getItemRankingId(assistData) != null) {
                    newItemRankingKeys.add(container.getItemRankingId(assistData));
                }
            }

            if (newItemRankingKeys.size() > 0) {
                // Retrieve ranking data
                List<SuggestRanking> fetchedCaches = rankingStore.loadRankings(container.getContainerName(), newItemRankingKeys);

                if (fetchedCaches != null && fetchedCaches.size() > 0) {
                    // A single forward cursor matches fetched rankings to items, so it relies on
                    // loadRankings returning them in list order. For ids [a,b,c] with fetched
                    // [a,c], a matches at 0 and c at 2; with fetched [c,a], c moves the cursor to
                    // 3 and a is never attached.
                    int fetchIndex = 0;
                    for (SuggestRanking itemRanking : fetchedCaches) {
                        for (; fetchIndex < listLength; fetchIndex++) {
                            SearchAssistData data = list.get(fetchIndex);
                            if (itemRanking.getItemId().equals(container.getItemRankingId(data))) {
                                data.setRanking(itemRanking);
                                // A break skips the for-loop increment, so the cursor is moved
                                // past the matched item by hand.
                                fetchIndex++;
                                break;
                            }
                        }

                        // Once the cursor reaches the end, no later ranking can match, including
                        // the case where one fetched ranking matched nothing.
                        if (fetchIndex == listLength) {
                            break;
                        }
                    }
                }
            }

            // Sort by ranking score
            Collections.sort(list, Collections.reverseOrder());

            // Shorten list if needed
            int maxCount = container.getMaxResultCount(query);
            // After the descending sort, this removes the tail in place: 8 items with a maximum of
            // 5 drops indices 5 to 7. A maximum of 0 or less means no cap, and the list must be
            // mutable for both the sort and clear.
            if (maxCount > 0 && list.size() > maxCount) {
                list.subList(maxCount, list.size()).clear();
            }
        }

        // Always reached, even for a null or empty list, so the base class still gets its
        // callback.
        super.onResultsLoaded(container, list, query);
    }
}
