/*
 * Re-exports six view ids of the app's generated R class as constants of package res, each under
 * its own name.
 */
package res;

import com.melsarel.calendar.R;

public final class ViewIds {
    public static final int back = R.id.back;
    public static final int cancel = R.id.cancel;
    public static final int historyList = R.id.historyList;
    public static final int resultList = R.id.resultList;
    public static final int root = R.id.root;
    public static final int searchInput = R.id.searchInput;
}
