package cn.com.talvonia.gstandard.common.view.searchview.define;

import android.view.View;

/**
 * What a search page layout asks of its host: results for instant text or a confirmed search, the
 * view showing them, and removal of a history entry.
 */
public interface ISearchLayoutListener {

    void iInstantText(CharSequence s);

    void iNotInstantConfirm(String content);

    /**
     * The view to show for the content, or null to keep the current one.
     */
    View convertView(String content);

    void iLongClickHistory(int position);
}
