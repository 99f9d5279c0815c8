/*
 * Model contract with a single method that starts a red-point request.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.define;

public interface IModelStandardHomeFragment {
    void iGetRedPoints();
}
