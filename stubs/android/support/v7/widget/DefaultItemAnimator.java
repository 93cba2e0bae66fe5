/*
 * Stand-in for the support library's DefaultItemAnimator (android.support.v7 is not served):
 * the stand-in RecyclerView builds its items at once, so there is nothing to animate.
 */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
