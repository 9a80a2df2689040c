// Stand-in for SmartRefreshLayout 1.x (not served by the registry): how a header or footer moves
// while the content is dragged.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves with the content, coming in from outside the edge. */
    Translate,
    /** Stays fixed at the edge behind the content and is uncovered as the content moves away. */
    FixedBehind
}
