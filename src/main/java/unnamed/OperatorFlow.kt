/*
 * Acts as a collector that applies one of three operators, chosen by kind, before passing values
 * downstream: kind 0 drops values while a predicate holds, kind 1 turns a settings snapshot into a
 * Double for one key, and kind 2 runs an emit block in a job context. Each constructor fixes the
 * kind and what the shared context, upstream and operator fields hold.
 */
package unnamed

class OperatorFlow private constructor(
    private val kind: Byte,
    private val context: Any?,
    private val upstream: Any?,
    private val operator: Any?,
) : ValueCollector {

    constructor(downstream: ValueCollector, context: JobContext) :
        this(2, context, ContextElements.countFor(context), EmitBlock(downstream, null, 9))

    constructor(flag: BooleanHolder, downstream: ValueCollector, predicate: suspend (Any?) -> Boolean) :
        this(0, flag, downstream, predicate)

    constructor(downstream: ValueCollector, key: SettingKey, setting: DoubleSetting) :
        this(1, key, downstream, setting)

    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                val downstream = upstream as ValueCollector
                val flag = context as BooleanHolder
                // The flag lives in a holder, so once set it stays set and the predicate is never
                // called again.
                if (flag.value) {
                    downstream.emit(value)
                    return
                }
                @Suppress("UNCHECKED_CAST")
                val predicate = operator as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    return
                }
                // Once the predicate fails, every later value is passed through.
                flag.value = true
                downstream.emit(value)
            }
            1 -> {
                val downstream = upstream as ValueCollector
                // The value read for the key is resolved against the setting's fallback before it
                // is emitted.
                val resolved = SettingValues.resolve(
                    (value as SettingsSnapshot).get(context as SettingKey),
                    (operator as DoubleSetting).fallback,
                ) as Double?
                downstream.emit(resolved)
            }
            else -> {
                MediaUtils.callSuspendingBlock(context as JobContext, value, upstream, operator as EmitBlock)
            }
        }
    }
}
