/*
 * Its type property supplies ModelInstaWithLogin for Gson in MediaDownloadThread.
 */
package app.belrerex

import app.json.typeref.TypeCapture
import com.fendeno.sealdownloader.sociali.instamediadl.models.ModelInstaWithLogin

class LoginResponseTypeToken : TypeCapture<ModelInstaWithLogin>()
