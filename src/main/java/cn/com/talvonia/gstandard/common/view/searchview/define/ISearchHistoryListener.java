package cn.com.talvonia.gstandard.common.view.searchview.define;

/**
 * Taps on the search history list: a tap hands back the entry's text, a long tap its position.
 */
public interface ISearchHistoryListener {

    void iClickHistory(String content);

    void iLongClickHistory(int position);
}
