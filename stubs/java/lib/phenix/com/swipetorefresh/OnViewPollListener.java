// Stand-in for the phenix swipetorefresh library (not served by any registry): callback of
// OverScrollLayout when its content is pulled past the set distance at the top or the bottom.
package lib.phenix.com.swipetorefresh;

public interface OnViewPollListener {
    /** The content was pulled down past the distance while already at its top. */
    void moveTop();

    /** The content was pulled up past the distance while already at its bottom. */
    void moveBottom();
}
