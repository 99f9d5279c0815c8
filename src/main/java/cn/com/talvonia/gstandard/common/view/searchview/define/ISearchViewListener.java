package cn.com.talvonia.gstandard.common.view.searchview.define;

/**
 * Events of a search box (SearchBar, SearchIcon): focus, its animations, typing, cancel and
 * confirm.
 */
public interface ISearchViewListener {

    void iFocus();

    /**
     * The focus animation has ended.
     */
    void iFocusFinish();

    /**
     * The unfocus animation has ended.
     */
    void iUnFocusFinish();

    void iTextChanged(CharSequence s);

    void iCancelClicked();

    void iConfirmClicked(String content);
}
