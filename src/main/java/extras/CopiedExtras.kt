package extras

class CopiedExtras : BaseExtras {

    constructor(initialExtras: BaseExtras?) {
        // A null argument throws. Later changes to the source map are not reflected here.
        map.putAll(initialExtras!!.map)
    }

    /**
     * Creates extras with empty content.
     */

    constructor(ignored: Int) : this(EmptyExtras.INSTANCE)

}
