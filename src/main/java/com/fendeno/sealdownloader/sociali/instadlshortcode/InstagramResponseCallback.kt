package com.fendeno.sealdownloader.sociali.instadlshortcode

import app.json.typeref.TypeCapture
import com.fendeno.sealdownloader.sociali.instadlshortcode.models.InstagramResponse

/**
 * Type reference for InstagramResponse
 */
class InstagramResponseCallback : TypeCapture<InstagramResponse>()
