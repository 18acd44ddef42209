// Stand-in for SmartRefreshLayout 1.1's RefreshLayout (not served here): what the callers use.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Primary (background) and accent (text) colours of the header and footer, as colour resources. */
    RefreshLayout setPrimaryColorsId(int... colorIds);
}
