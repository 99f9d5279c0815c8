/*
 * Holds the face-certification parameters that SMGIntegratedFaceCert parses from page JSON and
 * hands to the face provider.
 */
package cn.com.talvonia.gstandard.common.js.bean

import java.io.Serializable

class SmgIntegratedFaceBean(val smrzlx: String,
                            val certInfo: Map<String, Any>,
                            val callBackMethod: String,
                            val callbackUrl: String) : Serializable {
}
