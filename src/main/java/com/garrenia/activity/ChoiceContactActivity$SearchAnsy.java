/*
 * Captures a search key, start offset, search type and range when built, and when run hands them
 * unchanged to the activity's searchExecutor.
 */
package com.garrenia.activity;

class ChoiceContactActivity$SearchAnsy implements Runnable {
    int searchBegin, searchType, searchRange;
    String key;
    final ChoiceContactActivity activity;

    public ChoiceContactActivity$SearchAnsy(
            ChoiceContactActivity activity, String key,
            int searchBegin, int searchType, int searchRange) {
        super();
        this.activity = activity;
        this.searchBegin = searchBegin;
        this.key = key;
        this.searchType = searchType;
        this.searchRange = searchRange;
    }

    public void run() {
        activity.searchExecutor(key, searchBegin, searchType, searchRange);
    }
}
