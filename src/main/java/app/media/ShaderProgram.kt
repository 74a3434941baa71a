/*
 * Compiles and links a GLES20 program and then fills four untyped fields, with different content
 * depending on which constructor ran; mode records which one. The shader constructor attaches
 * vertex then fragment source, links, makes the program current, and queries each active attribute
 * and uniform into an index-ordered array (data, storage) and a name-keyed map (lookup,
 * uniformMap). Variant 2 reports through DebugLog and builds AttributeInfo and Uniform records;
 * any other variant uses other checks and record types. The managerId constructor keeps the id
 * string in data, and the list constructor builds a table of offsets with a 16-byte stride.
 * getUniformLocation and enableAttribute go through programId, so they need a current GL context.
 */
package app.media

import ads.ManagerIdSource
import android.opengl.GLES20
import com.velvovik.sdk.AdFormat
import debug.DebugLog
import rendering.Uniform
import shading.AttributeInfo
import table.BufferHolder
import table.DefaultSettings
import table.VertexItem
import java.util.HashMap
import java.util.HashSet

/**
 * Meets ManagerIdSource through the managerId getter, which reads data.
 */
class ShaderProgram : ManagerIdSource {

    /**
     * Set to 4 by the default constructor, to the caller's variant by the shader constructor, to 1
     * for a managerId and to 3 for the list form; enableAttribute only tests for 0.
     */
    val mode: Int
    val data: Any?
    val storage: Any?
    var programId: Int = 0
    /**
     * Holds the attribute name map, the object built with the rewarded format, or the offset
     * IntArray, depending on the constructor.
     */
    var lookup: Any? = null
    var uniformMap: Any? = null

    /**
     * Leaves programId at 0 and lookup and uniformMap null.
     */
    constructor() {
        mode = 4
        data = DefaultSettings.DEFAULT_DATA
        storage = DefaultSettings.DEFAULT_STORAGE
    }

    constructor(vertexShader: String, fragmentShader: String, variant: Int) {
        mode = variant
        // Variant 2 returns early at the end of this block; every other value, 0 included, runs
        // the second block below.
        if (variant == 2) {
            programId = GLES20.glCreateProgram()
            DebugLog.checkGlError()
            // Both shaders must be attached before the link; each helper throws away its shader
            // handle, so only the program keeps a reference.
            attachDebugShader(
                programId, 35633, vertexShader,
            )
            attachDebugShader(
                programId, 35632, fragmentShader,
            )
            GLES20.glLinkProgram(programId)
            var linkStatus = IntArray(1)
            GLES20.glGetProgramiv(programId, 35714, linkStatus, 0)
            // The info log is fetched and joined into the message before checkState receives the
            // flag, so this happens even when the link succeeds.
            DebugLog.checkState(
                "Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(
                    programId
                ), linkStatus[0] == 1
            )
            GLES20.glUseProgram(programId)
            lookup = HashMap<String, Any>()
            linkStatus = IntArray(1)
            // The first slot now holds the count of active attributes, which sizes data; a count
            // of 0 gives an empty array and skips the loop.
            GLES20.glGetProgramiv(programId, 35721, linkStatus, 0)
            data = arrayOfNulls<AttributeInfo>(linkStatus[0])
            for (j in 0 until linkStatus[0]) {
                val maxAttributeNameLength = IntArray(1)
                // The name buffer is sized to the largest attribute name length the program
                // reports, and that length is queried again on every pass.
                GLES20.glGetProgramiv(this.programId, 35722, maxAttributeNameLength, 0)
                val length = IntArray(1)
                val type = IntArray(1)
                val size = IntArray(1)
                val attributeNameBytes = ByteArray(maxAttributeNameLength[0])
                // The length output is never read; the name length is taken from the first zero
                // byte instead.
                GLES20.glGetActiveAttrib(
                    this.programId,
                    j,
                    maxAttributeNameLength[0],
                    length,
                    0,
                    size,
                    0,
                    type,
                    0,
                    attributeNameBytes,
                    0,
                )
                val name: String = String(
                    attributeNameBytes,
                    0,
                    cStringLength(attributeNameBytes),
                )
                // Stores the active index j apart from the bind location from glGetAttribLocation,
                // because the two numbers need not be equal.
                val attribute = AttributeInfo(
                    name,
                    j,
                    GLES20.glGetAttribLocation(this.programId, name),
                )
                (data as Array<AttributeInfo?>)[j] = attribute
                (lookup as MutableMap<String, Any>)[name] = attribute
            }
            uniformMap = HashMap<String, Any>()
            linkStatus = IntArray(1)
            // The same read of a count, this time for active uniforms, sizes storage.
            GLES20.glGetProgramiv(programId, 35718, linkStatus, 0)
            storage = arrayOfNulls<Uniform>(linkStatus[0])
            for (k in 0 until linkStatus[0]) {
                val maxUniformNameLength = IntArray(1)
                GLES20.glGetProgramiv(this.programId, 35719, maxUniformNameLength, 0)
                val length = IntArray(1)
                val type = IntArray(1)
                val size = IntArray(1)
                val uniformNameBytes = ByteArray(maxUniformNameLength[0])
                GLES20.glGetActiveUniform(
                    this.programId,
                    k,
                    maxUniformNameLength[0],
                    length,
                    0,
                    size,
                    0,
                    type,
                    0,
                    uniformNameBytes,
                    0,
                )
                val name: String = String(
                    uniformNameBytes,
                    0,
                    cStringLength(uniformNameBytes),
                )
                val uniform = Uniform().apply {
                    this.name = name
                    // glGetUniformLocation can return -1 for a name the driver lists but will not
                    // map, so callers must check the location before use.
                    this.location = GLES20.glGetUniformLocation(this@ShaderProgram.programId, name)
                    this.type = type[0]
                    // Each uniform gets a fresh 16-float buffer, room for a 4x4 matrix.
                    this.value = FloatArray(16)
                }
                (storage as Array<Uniform?>)[k] = uniform
                (uniformMap as MutableMap<String, Any>)[name] = uniform
            }
            DebugLog.checkGlError()
            // Ending here keeps the block below from creating and linking a second program.
            return
        }
        // Runs the same sequence as the block above but reports through the YhXde_2 calls and
        // stores VertexAttribute and UniformInfo.
        programId = GLES20.glCreateProgram()
        com.bumptech.glide.YhXde_2.COX()
        attachShader(
            this.programId, 35633, vertexShader,
        )
        attachShader(
            this.programId, 35632, fragmentShader,
        )
        GLES20.glLinkProgram(programId)
        var linkStatus2 = IntArray(1)
        GLES20.glGetProgramiv(programId, 35714, linkStatus2, 0)
        com.bumptech.glide.YhXde_2.COZ(
            "Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(
                programId
            ), linkStatus2[0] == 1
        )
        GLES20.glUseProgram(programId)
        lookup = HashMap<String, Any>()
        linkStatus2 = IntArray(1)
        GLES20.glGetProgramiv(programId, 35721, linkStatus2, 0)
        data = arrayOfNulls<VertexAttribute>(linkStatus2[0])
        for (index in 0 until linkStatus2[0]) {
            val maxAttributeNameLength = IntArray(1)
            GLES20.glGetProgramiv(this.programId, 35722, maxAttributeNameLength, 0)
            val length = IntArray(1)
            val type = IntArray(1)
            val size = IntArray(1)
            val attributeNameBytes = ByteArray(maxAttributeNameLength[0])
            GLES20.glGetActiveAttrib(
                this.programId,
                index,
                maxAttributeNameLength[0],
                length,
                0,
                size,
                0,
                type,
                0,
                attributeNameBytes,
                0,
            )
            val name: String = String(
                attributeNameBytes,
                0,
                nullTerminatedLength(attributeNameBytes),
            )
            // VertexAttribute keeps only the name and location, not the active index.
            val attribute = VertexAttribute(
                name,
                GLES20.glGetAttribLocation(this.programId, name),
            )
            (data as Array<VertexAttribute?>)[index] = attribute
            (lookup as MutableMap<String, Any>)[name] = attribute
        }
        uniformMap = HashMap<String, Any>()
        linkStatus2 = IntArray(1)
        GLES20.glGetProgramiv(programId, 35718, linkStatus2, 0)
        storage = arrayOfNulls<UniformInfo>(linkStatus2[0])
        for (index in 0 until linkStatus2[0]) {
            val maxUniformNameLength = IntArray(1)
            GLES20.glGetProgramiv(this.programId, 35719, maxUniformNameLength, 0)
            val length = IntArray(1)
            val type = IntArray(1)
            val size = IntArray(1)
            val uniformNameBytes = ByteArray(maxUniformNameLength[0])
            GLES20.glGetActiveUniform(
                this.programId,
                index,
                maxUniformNameLength[0],
                length,
                0,
                size,
                0,
                type,
                0,
                uniformNameBytes,
                0,
            )
            val name: String = String(
                uniformNameBytes,
                0,
                nullTerminatedLength(uniformNameBytes),
            )
            // UniformInfo keeps the name, location and GL type, with no value buffer.
            val uniform = UniformInfo(
                name,
                GLES20.glGetUniformLocation(this.programId, name),
                type[0],
            )
            (storage as Array<UniformInfo?>)[index] = uniform
            (uniformMap as MutableMap<String, Any>)[name] = uniform
        }
        com.bumptech.glide.YhXde_2.COX()
    }

    /**
     * Creates no GL program. The id string goes into data, and the other fields hold objects built
     * from it.
     */
    constructor(managerId: String) {
        mode = 1
        data = managerId
        programId = 0
        val compressedAssetLocation = data as String
        val inter = com.velvovik.internal.content.screen.aux_2(null, compressedAssetLocation)
        storage = inter
        val adUnit = data as String
        val adFormat = AdFormat.REWARDED
        val rewarded = com.velvovik.internal.content.screen.Ahx_2(null, adUnit, adFormat)
        rewarded.ComB = 2
        lookup = rewarded
        // A single instance is created and assigned to CoMe on both storage and lookup, so both
        // objects share it.
        uniformMap = androidx.sqlite.db.framework.YhXde_2(24, 0)
        inter.CoMe = uniformMap as androidx.sqlite.db.framework.YhXde_2
        (lookup as com.velvovik.internal.content.screen.YhXde_2).CoMe =
            uniformMap as androidx.sqlite.db.framework.YhXde_2
    }

    /**
     * mode 3 builds lookup tables and leaves GL alone; programId here holds entryCount rather than
     * a program handle.
     */
    constructor(list: List<VertexItem>, set: HashSet<Short>, entryCount: Int) {
        mode = 3
        val byteArray = ByteArray(64)
        storage = byteArray
        programId = entryCount
        // Only the first of the 64 bytes is set; the rest stay zero.
        byteArray[0] = 64.toByte()
        // One nJH_2 per list item, made from its position, its value and the fixed 11.
        uniformMap = arrayOfNulls<androidx.core.view.nJH_2>(list.size)
        var index = 0
        while (index < list.size) {
            (uniformMap as Array<androidx.core.view.nJH_2?>)[index] = androidx.core.view.nJH_2(
                index,
                list[index].value,
                11,
            )
            index++
        }
        // Every slot from 0 to entryCount-1 is written in the loop below, so no slot keeps the
        // IntArray's default 0 by mistake.
        lookup = IntArray(entryCount)
        // Entries contained in the set get consecutive 16-byte offsets, all others are marked with -1.
        var offset = 0
        // With entryCount 4 and set {1, 3}, lookup becomes [-1, 0, -1, 16] and offset ends at 32.
        var entry: Short = 0
        while (entry < entryCount) {
            if (set.contains(entry)) {
                (lookup as IntArray)[entry.toInt()] = offset
                offset += 16
            } else {
                (lookup as IntArray)[entry.toInt()] = -1
            }
            entry++
        }
        // The size is entryCount*4 plus 84 plus list.size*16; with entryCount 4 and two list items
        // that is 16 + 84 + 32 = 132.
        data = BufferHolder(
            (((lookup as IntArray).size shl 2) + 84) + ((uniformMap as Array<androidx.core.view.nJH_2?>).size shl 4),
            513.toShort(),
            84.toShort(),
        )
    }

    /**
     * Only the managerId constructor stores a String in data; after the array or BufferHolder
     * constructors this cast throws ClassCastException.
     */
    override val managerId: String
        get() = data as String

    /**
     * Asks the driver each time rather than reading uniformMap; a name that is not active yields
     * -1.
     */
    fun getUniformLocation(name: String?): Int {
        return GLES20.glGetUniformLocation(programId, name)
    }

    /**
     * Mode 0 checks through YhXde_2.COX and every other mode through DebugLog; both return the
     * looked-up location, which is -1 for an unknown name.
     */
    fun enableAttribute(name: String): Int {
        when (mode) {
            0 -> {
                val location = GLES20.glGetAttribLocation(programId, name)
                GLES20.glEnableVertexAttribArray(location)
                com.bumptech.glide.YhXde_2.COX()
                return location
            }
            else -> {
                val location = GLES20.glGetAttribLocation(programId, name)
                GLES20.glEnableVertexAttribArray(location)
                DebugLog.checkGlError()
                return location
            }
        }
    }

    companion object {
        @JvmStatic
        fun attachShader(programId: Int, shaderType: Int, shader: String?) {
            val shaderId = GLES20.glCreateShader(shaderType)
            GLES20.glShaderSource(shaderId, shader)
            GLES20.glCompileShader(shaderId)
            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(shaderId, 35713, compileStatus, 0)
            com.bumptech.glide.YhXde_2.COZ(
                GLES20.glGetShaderInfoLog(shaderId) + ", source: \n" + shader,
                compileStatus[0] == 1,
            )
            GLES20.glAttachShader(programId, shaderId)
            // Deleting right after attaching only flags the shader, which stays alive as long as
            // the program holds it.
            GLES20.glDeleteShader(shaderId)
            com.bumptech.glide.YhXde_2.COX()
        }

        @JvmStatic
        fun attachDebugShader(programId: Int, shaderType: Int, shader: String?) {
            val shaderId: Int = GLES20.glCreateShader(shaderType).also {
                GLES20.glShaderSource(it, shader)
            }.also {
                GLES20.glCompileShader(it)
            }
            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(shaderId, 35713, compileStatus, 0)
            DebugLog.checkState(
                GLES20.glGetShaderInfoLog(shaderId) + ", source: " + shader,
                compileStatus[0] == 1,
            )
            GLES20.glAttachShader(programId, shaderId)
            GLES20.glDeleteShader(shaderId)
            DebugLog.checkGlError()
        }

        @JvmStatic
        fun nullTerminatedLength(byteArray: ByteArray): Int {
            for (j in byteArray.indices) {
                val byteValue = byteArray[j].toInt()
                if (byteValue == 0) {
                    return j
                }
            }
            return byteArray.size
        }

        @JvmStatic
        fun cStringLength(byteArray: ByteArray): Int {
            for (j in byteArray.indices) {
                if (byteArray[j].toInt() == 0) {
                    return j
                }
            }
            return byteArray.size
        }
    }
}
