/*
 * Model contract for company selection; declares no methods.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.define;

public interface IModelSelectCompany {
}
