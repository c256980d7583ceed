/*
 * Gives the search-address screen's layout resource a short alias in package res.
 */
package res;

import com.melsarel.calendar.R;

public final class Layouts {
    public static final int searchAddress = R.layout.activity_search_address;
}
