/*
 * Exposes ModelInstagramResponse as the type argument captured by TypeCapture.
 */
package app.belrerex

import app.json.typeref.TypeCapture
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelInstagramResponse

class StoryResponseType : TypeCapture<ModelInstagramResponse>()
