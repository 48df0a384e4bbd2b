// Stand-in for ExpandableCardView (com.alespero:expandable-cardview, not served here): a title
// that a tap expands or collapses, showing or hiding the card that its layout holds.
package com.alespero.expandablecardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tap flips the expanded flag, shows or hides the second child, and passes that child and the
 * new state to the listener, if set.
 */
public class ExpandableCardView extends LinearLayout {
    private final TextView title;
    private OnExpandedListener listener;
    private boolean expanded;

    public ExpandableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setPadding(32, 32, 32, 32);
        addView(title);
        setOnClickListener(v -> {
            expanded = !expanded;
            showCard();
            if (listener != null) {
                listener.onExpandChanged(getChildAt(1), expanded);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showCard();
    }

    private void showCard() {
        getChildAt(1).setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnExpandedListener(OnExpandedListener listener) {
        this.listener = listener;
    }

    public interface OnExpandedListener {
        void onExpandChanged(View v, boolean isExpanded);
    }
}
