/*
 * Narrows the adapter inherited from BaseItemProvider to BaseNodeAdapter, giving null when the
 * attached adapter is another type.
 */
package cn.com.talvonia.smgoptimusprime.widget.bravh.provider

import cn.com.talvonia.smgoptimusprime.widget.bravh.BaseNodeAdapter
import cn.com.talvonia.smgoptimusprime.widget.bravh.entity.node.BaseNode

abstract class BaseNodeProvider : BaseItemProvider<BaseNode>() {

    override val adapter: BaseNodeAdapter?
        get() = super.adapter as? BaseNodeAdapter
}
