/*
 * Shows the stored environment configurations in a list and lets the user switch, view, delete,
 * add or reset them, with each change written through ChangeEnvConfigManager. The fragment loads
 * the list in initData, then initView binds it to the shared ChangeEnvAdapter and wires item
 * clicks, long clicks and the footer buttons. Switching or resetting asks for confirmation first,
 * then offers the registered change callback a chance to handle it. If no callback takes it, the
 * process is killed one second later so the app restarts with the new environment. Viewing and
 * adding open ChangeEnvItemFragment, and the key-name button opens ChangeEnvKeysFragment.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talvonia.smgoptimusprime.R
import cn.com.talvonia.smgoptimusprime.constant.BundleKey
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean
import cn.com.talvonia.smgoptimusprime.kit.core.BaseFragment
import cn.com.talvonia.smgoptimusprime.widget.dialog.DialogInfo
import cn.com.talvonia.smgoptimusprime.widget.dialog.SimpleDialogListener
import cn.com.talvonia.smgoptimusprime.widget.titlebar.HomeTitleBar

/**
 * The root view comes from onRequestLayout, and onViewCreated then fills it. The adapter field is
 * read by every listener, so they all notify the same adapter.
 */
class ChangeEnvMainFragment: BaseFragment()
{

    /**
     * This is the same list passed to the adapter in initView. The delete guard reads its size, so
     * it has to be set before any item can be clicked.
     */
    private lateinit var mList: ArrayList<EnvConfigBean>

    override fun onRequestLayout(): Int
    {
        return R.layout.dk_fragment_change_env_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, because initView passes mList to the adapter. Any
        // exception is only printed, which can leave the screen partly wired.
        try
        {
            initData()
            initView()
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * If the manager returns an empty list, a single entry with envType "release" is added so the
     * list always has at least one row. For example, zero stored environments gives one "release"
     * row.
     */
    private fun initData()
    {
        mList = ChangeEnvConfigManager.getAllEnv()
        if (mList.size <= 0)
        {
            val envConfigBean = EnvConfigBean()
            envConfigBean.envType = "release"
            mList.add(envConfigBean)
        }
    }

    /**
     * Redraws the rows when the fragment becomes visible again, so switches, adds or deletes made
     * on other screens while it was hidden are shown.
     */
    override fun onHiddenChanged(hidden: Boolean)
    {
        super.onHiddenChanged(hidden)
        if (!isHidden)
        {
            mChangeEnvAdapter.notifyDataSetChanged()
        }
    }

    private fun initView()
    {
        val titleBar = requireView().findViewById<HomeTitleBar>(R.id.title_bar)
        titleBar.setListener(object : HomeTitleBar.OnTitleBarClickListener
        {
            override fun onRightClick()
            {
                // The title bar's right button closes the whole hosting activity, not just this
                // fragment.
                activity!!.finish()
            }
        })
        val linearLayoutManager = LinearLayoutManager(context)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.change_env_list)
        recyclerView!!.setLayoutManager(linearLayoutManager)
        mChangeEnvAdapter = ChangeEnvAdapter
        mChangeEnvAdapter.setOnItemClickListener(object : ChangeEnvAdapter.OnItemClickListener
        {
            override fun onItemClick(view: View, item: EnvConfigBean)
            {
                // Tapping the environment that is already current does nothing, so no dialog and
                // no restart happen.
                if (ChangeEnvConfigManager.getCurrentEnvType() == item.envType)
                {
                    return
                }
                val dialogInfo = DialogInfo()
                dialogInfo.title = getString(R.string.dk_hint)
                // The literal text "envType" in the dk_env_change string is replaced with the
                // chosen name, so a target of "test" fills "test" into that slot.
                dialogInfo.desc = getString(R.string.dk_env_change).replace("envType", item.envType)
                dialogInfo.listener = object : SimpleDialogListener()
                {
                    override fun onPositive(): Boolean
                    {
                        ChangeEnvConfigManager.setCurrentEnv(item.envType)
                        mChangeEnvAdapter.notifyDataSetChanged()
                        //修改环境 回调处理
                        if (ChangeEnvConfigManager.getChangeEnvCallback() != null)
                        {
                            // The current environment is already saved at this point. A callback
                            // that returns true takes over the change, and the toast and process
                            // kill below are skipped.
                            if (ChangeEnvConfigManager.getChangeEnvCallback()!!.onChangeEnv(item))
                            {
                                return true
                            }
                        }
                        showToast("1s后关闭App，重启生效")
                        // The delayed kill gives the toast about one second to show before the
                        // process ends. It uses a Handler on the current thread's looper.
                        Handler().postDelayed({ android.os.Process.killProcess(android.os.Process.myPid()) }, 1000)
                        return true
                    }

                    override fun onNegative(): Boolean
                    {
                        return true
                    }
                }
                showDialog(dialogInfo)
            }

            override fun onItemLongClick(view: View, item: EnvConfigBean)
            {
                // A long click opens an options dialog for this item, offering delete and view.
                val dialog = ChangeEnvChooseDialog(item, null)
                dialog.setOnButtonClickListener(object : ChangeEnvChooseDialog.OnButtonClickListener
                {
                    override fun onDeleteClick(dialog: ChangeEnvChooseDialog)
                    {
                        // The current environment can't be deleted. The check runs before the size
                        // check, so deleting the current last item gives this message.
                        if (ChangeEnvConfigManager.getCurrentEnvType() == item.envType)
                        {
                            showToast("当前选中环境不能删除")
                            dialog.dismiss()
                            return
                        }
                        // When only one item is left, the delete is refused but the dialog stays
                        // open, unlike the branch above.
                        if (mList.size <= 1)
                        {
                            showToast("最后一项不能删除")
                            return
                        }
                        //删除
                        ChangeEnvConfigManager.removeAppEnv(item.envType)
                        mChangeEnvAdapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }

                    override fun onViewClick(dialog: ChangeEnvChooseDialog)
                    {
                        // IS_ENV_DETAIL_ADD set to false opens ChangeEnvItemFragment to show an
                        // existing entry rather than to create one.
                        var bundle = Bundle()
                        bundle.putSerializable(BundleKey.KEY_ENV_DETAIL, item)
                        bundle.putBoolean(BundleKey.IS_ENV_DETAIL_ADD, false)
                        showContent(ChangeEnvItemFragment::class.java, bundle)
                        dialog.dismiss()
                    }
                })

                showDialog(dialog)
            }
        })
        // The adapter is given its rows before it is attached to the RecyclerView, and the header
        // and footer are set afterwards.
        mChangeEnvAdapter.setList(mList)
        requireView().findViewById<RecyclerView>(R.id.change_env_list).adapter = mChangeEnvAdapter

        setHeaderView(requireView().findViewById(R.id.change_env_list))
        setFooterView(requireView().findViewById(R.id.change_env_list))
    }

    /**
     * The field starts out pointing at ChangeEnvAdapter, so onHiddenChanged and the listeners have
     * an adapter even before initView assigns it again.
     */
    private var mChangeEnvAdapter: ChangeEnvAdapter = ChangeEnvAdapter

    /**
     * The header is inflated with the RecyclerView as parent but not attached, so its layout
     * params fit the list while the adapter places it.
     */
    private fun setHeaderView(view: RecyclerView)
    {
        val header =
                LayoutInflater.from(context).inflate(R.layout.dk_change_env_header, view, false)
        mChangeEnvAdapter.setHeaderView(header)
    }

    /**
     * The footer holds the add, reset and key-name buttons, and each gets its own click listener
     * here.
     */
    private fun setFooterView(view: RecyclerView)
    {
        val footer =
                LayoutInflater.from(context).inflate(R.layout.dk_change_env_footer, view, false)
        mChangeEnvAdapter.setFooterView(footer)
        val envAdd = footer.findViewById<LinearLayout>(R.id.change_env_add)
        envAdd.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(it: View)
            {
                // An empty string is passed to the chooser dialog, and the choice comes back
                // through onItemClick.
                val dialog = ConfigEnvChooseDialog("", null)
                dialog.setOnButtonClickListener(object : ConfigEnvChooseDialog.OnButtonClickListener
                {
                    override fun onItemClick(dialog: ConfigEnvChooseDialog?, data: EnvConfigBean?)
                    {
                        // An entry whose envType is "取消" works as cancel and only dismisses. Any
                        // other choice, including a null one, goes on to the add screen.
                        if (data?.envType == "取消")
                        {
                            dialog?.dismiss()
                            return
                        }
                        //添加
                        var bundle = Bundle()
                        bundle.putSerializable(BundleKey.KEY_ENV_DETAIL, data)
                        bundle.putBoolean(BundleKey.IS_ENV_DETAIL_ADD, true)
                        showContent(ChangeEnvItemFragment::class.java, bundle)
                        dialog?.dismiss()
                    }
                })

                showDialog(dialog)
            }
        })

        // Reset restores the default configuration, then follows the same callback-or-restart path
        // as switching.
        val envReset = footer.findViewById<LinearLayout>(R.id.change_env_reset)
        envReset.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(it: View)
            {
                val dialogInfo = DialogInfo()
                dialogInfo.title = getString(R.string.dk_hint)
                dialogInfo.desc = getString(R.string.dk_env_change_reset)
                dialogInfo.listener = object : SimpleDialogListener()
                {
                    override fun onPositive(): Boolean
                    {
                        //还原至默认配置
                        ChangeEnvConfigManager.resetConfigEnv()
                        mChangeEnvAdapter.notifyDataSetChanged()
                        //回调修改环境的回调处理
                        if (ChangeEnvConfigManager.getChangeEnvCallback() != null)
                        {
                            // The reset callback gets the current item read after resetConfigEnv,
                            // so it sees the restored environment, not the one that was active
                            // before.
                            if (ChangeEnvConfigManager.getChangeEnvCallback()!!.onResetEnv(ChangeEnvConfigManager.getCurrentEnvItem()))
                            {
                                return true
                            }
                        }
                        showToast("1s后关闭App，重启生效")
                        Handler().postDelayed({ android.os.Process.killProcess(android.os.Process.myPid()) }, 1000)
                        return true
                    }

                    override fun onNegative(): Boolean
                    {
                        return true
                    }
                }
                showDialog(dialogInfo)
            }
        })

        // Opens the screen for environment key names. It passes no bundle, so nothing is
        // preselected.
        val envKeyName = footer.findViewById<LinearLayout>(R.id.change_env_key_name)
        envKeyName.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(it: View)
            {
                showContent(ChangeEnvKeysFragment::class.java)
            }
        })
    }

}
