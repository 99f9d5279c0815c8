package cn.com.talvonia.gstandard.common.xyqd;

/**
 * Loading and failure of the agreement requests; actionType is 1 for the query and 2 for the save.
 */
public interface UiCallBack {

    void onAgreementLoading(boolean showLoading);

    void onAgreementFailure(int actionType, String code, String msg);
}
