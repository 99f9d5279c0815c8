/*
 * Shows a list of the configured service key names under a fixed title. initData copies the keys
 * from ChangeEnvConfigManager.getConfigBeanKey() into ChangeEnvKeysAdapter and attaches it to the
 * RecyclerView. initView then sets up the title bar, where the left button closes the screen and
 * the right button does nothing.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.smgoptimusprime.R
import cn.com.talvonia.smgoptimusprime.kit.core.BaseFragment
import cn.com.talvonia.smgoptimusprime.widget.titlebar.TitleBar

class ChangeEnvKeysFragment : BaseFragment() {

    private val TAG = "ChangeEnvKeysFragment"

    /**
     * Filled by addAll, so the list would gain a duplicate set of keys if initData ran twice on
     * the same instance.
     */
    private var mEnvConfigBeanKeys = ArrayList<String>()

    private var mChangeEnvDetailAdapter: ChangeEnvKeysAdapter? = null

    override fun onRequestLayout(): Int {
        return R.layout.dk_fragment_change_env_keys
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An exception in initData is only printed, so initView is skipped and the title and back
        // button are left unset.
        try {
            initData()
            initView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        requireView().findViewById<TitleBar>(R.id.title_bar).setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickListener{
            override fun onLeftClick() {
                finish()
            }

            // Left empty on purpose, so the right button has no effect on this screen.
            override fun onRightClick() {
            }
        })
        requireView().findViewById<TitleBar>(R.id.title_bar).setTitle("服务列表")
    }

    private fun initData(){
        mEnvConfigBeanKeys.addAll(ChangeEnvConfigManager.getConfigBeanKey())
        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.change_env_keys_list).layoutManager = linearLayoutManager
        mChangeEnvDetailAdapter = ChangeEnvKeysAdapter(requireContext())
        // No item click listener is registered on the adapter here, so tapping a row does nothing.
        mChangeEnvDetailAdapter?.setData(mEnvConfigBeanKeys)
        requireView().findViewById<RecyclerView>(R.id.change_env_keys_list).adapter = mChangeEnvDetailAdapter
    }
}
