/*
 * Empty subclass of FileProvider; all of its behavior is inherited unchanged.
 */
package cn.com.talvonia.update.provider;

import androidx.core.content.FileProvider;

public class GUpdaterFileProvider extends FileProvider {
}
