/*
 * Subclasses FileProvider without adding any behavior.
 */
package cn.com.talvonia.smgoptimusprime;

import androidx.core.content.FileProvider;

public class DebugFileProvider extends FileProvider {
}
