package cn.com.talvonia.smgoptimusprime.kit.changeenv

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.smgoptimusprime.R
import cn.com.talvonia.smgoptimusprime.constant.BundleKey
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigDetailBean
import cn.com.talvonia.smgoptimusprime.kit.core.BaseFragment
import cn.com.talvonia.smgoptimusprime.widget.titlebar.TitleBar

class ChangeEnvItemFragment : BaseFragment() {

    private val TAG = "ChangeEnvItemFragment"

    /**
     * Comes from the arguments; when true, the name row is shown, the title bar reads as an add
     * screen, and the adapter is told it is in add mode.
     */
    private var isAdd = false

    private var mEnvConfigBean: EnvConfigBean? = null

    private var mEnvConfigBeanKeys = ArrayList<String>()

    /**
     * These same row objects are read again on the right click, so the save uses whatever keyName
     * and keyValue they hold at click time.
     */
    private var mConfigValueBeanList = ArrayList<EnvConfigDetailBean>()

    private var mChangeEnvDetailAdapter: ChangeEnvDetailAdapter? = null

    override fun onRequestLayout(): Int {
        return R.layout.dk_fragment_change_env_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run first, because initView reads isAdd and mEnvConfigBean. An exception
        // in either is only printed, and the steps after it are skipped.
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

            // Saves only when the typed name is not blank and ChangeEnvConfigManager.hasAppEnv
            // does not already know it; otherwise it shows a toast and keeps the screen open.
            override fun onRightClick() {
                if(requireView().findViewById<EditText>(R.id.env_type_name).getText().isNullOrBlank()) {
                    showToast("环境名称不能为空")
                    return
                }
                if(ChangeEnvConfigManager.hasAppEnv(requireView().findViewById<EditText>(R.id.env_type_name).text.toString())){
                    showToast("环境名称已存在")
                    return
                }
                // Rows become a name to value map; if two rows share a keyName, the later row's
                // value wins.
                val env = HashMap<String,String>()
                mConfigValueBeanList.forEach {
                    env[it.keyName] = it.keyValue
                }
                ChangeEnvConfigManager.addAppEnv(requireView().findViewById<EditText>(R.id.env_type_name).text.toString(),env)
                finish()
            }
        })
        // In add mode the name field is prefilled: the fixed blank-template label gives an empty
        // name, and any other envType gives, for example, "test" becoming "test copy".
        if(isAdd) {
            requireView().findViewById<TitleBar>(R.id.title_bar).setRightText("添加")
            requireView().findViewById<TitleBar>(R.id.title_bar).setTitle("新增环境")
            requireView().findViewById<LinearLayout>(R.id.env_type_name_ll).visibility = View.VISIBLE
            mEnvConfigBean?.run {
                if(envType == "空白项"){
                    requireView().findViewById<EditText>(R.id.env_type_name).setText("")
                }else{
                    requireView().findViewById<EditText>(R.id.env_type_name).setText("$envType copy")
                }

            }
        }else {
            // In view mode the name row is hidden and the title shows envType.
            requireView().findViewById<LinearLayout>(R.id.env_type_name_ll).visibility = View.GONE
            mEnvConfigBean?.run {
                requireView().findViewById<TitleBar>(R.id.title_bar).setTitle(envType)
            }
        }
    }

    private fun initData(){
        val data = arguments
        // Without arguments, isAdd stays false and mEnvConfigBean stays null, so no rows are built
        // and the list is shown empty.
        if(null != data){
            isAdd = data.getBoolean(BundleKey.IS_ENV_DETAIL_ADD)
            mEnvConfigBean = data.getSerializable(BundleKey.KEY_ENV_DETAIL) as EnvConfigBean
        }
        mEnvConfigBean?.run {
            mEnvConfigBeanKeys.addAll(ChangeEnvConfigManager.getConfigBeanKey())
            mEnvConfigBeanKeys.forEach {
                val mEnvConfigDetailBean = EnvConfigDetailBean()
                mEnvConfigDetailBean.setKeyName(it)
                if (this.value!!.containsKey(it)) {
                    mEnvConfigDetailBean.setKeyValue(this.value!!.getValue(it))
                }else{
                    mEnvConfigDetailBean.setKeyValue("http://")
                }
                mConfigValueBeanList.add(mEnvConfigDetailBean)
            }
        }
        // The adapter gets both the rows and the add flag before it is attached, so the first
        // layout already uses them.
        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.change_env_detail_list).layoutManager = linearLayoutManager
        mChangeEnvDetailAdapter = ChangeEnvDetailAdapter(requireContext())
        mChangeEnvDetailAdapter?.setData(mConfigValueBeanList)
        mChangeEnvDetailAdapter?.isAdd(isAdd)
        requireView().findViewById<RecyclerView>(R.id.change_env_detail_list).adapter = mChangeEnvDetailAdapter
    }
}
