/*
 * Holds four optional text values that are set through Builder. The constructor copies the
 * builder's strings once, so later builder changes don't reach a TipInfo that is already built.
 */
package com.talvonia.permission

import java.io.Serializable

/**
 * Serializable, so instances can be stored in an Intent or Bundle extra.
 */
class TipInfo(builder: Builder) : Serializable {

    var title: String? = null
    var content: String? = null
    var cancel: String? = null
    var ensure: String? = null

    init {
        title = builder.title
        content = builder.content
        cancel = builder.cancel
        ensure = builder.ensure
    }

    class Builder {
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setCancel(cancel: String?): Builder {
            this.cancel = cancel
            return this
        }

        fun setEnsure(ensure: String?): Builder {
            this.ensure = ensure
            return this
        }

        /**
         * Internal, so only this module reads them. The setters return the builder for chaining,
         * and any value left unset stays null.
         */
        internal var title: String? = null
        internal var content: String? = null
        internal var cancel: String? = null
        internal var ensure: String? = null
        fun build(): TipInfo {
            return TipInfo(this)
        }
    }
}
