/*
 * Exposes ModelInstaWithLogin through TypeCapture, like LoginResponseTypeToken does.
 */
package app.belrerex

import app.json.typeref.TypeCapture
import com.fendeno.sealdownloader.sociali.instamediadl.models.ModelInstaWithLogin

class LoginTypeToken : TypeCapture<ModelInstaWithLogin>()
