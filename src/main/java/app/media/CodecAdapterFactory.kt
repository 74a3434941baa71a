/*
 * Acts as a MediaCodec adapter factory, as a listener registry that notifies on state changes, or
 * as a queue of pending div state switches, all through the same few fields. Each constructor
 * fills those fields for one role, and that role's methods cast them to the types they expect.
 * Codec creation reads state and dirty to choose async or sync adapters. updateState queues paths
 * that applyPendingState applies and then clears.
 */
package app.media

import android.content.Context
import android.os.HandlerThread
import androidx.activity.CoB_2
import androidx.activity.NJT_2
import codecadapter.AdapterFactory
import codecadapter.AsyncAdapterFactory
import codecadapter.CodecAdapter
import codecadapter.HandlerThreadSupplier
import codecconfig.AdapterConfiguration
import com.google.common.base.Supplier
import com.yandex.div.core.actions.COX_2
import com.yandex.div.core.state.StateConflictException
import com.yandex.div.core.state.YJN_2
import com.yandex.div.core.state.cOPde_2
import com.yandex.div.core.view2.prn_2
import com.yandex.div2.qb_2
import com.yandex.div2.rb_2
import divpaths.StatePathUtil
import mimetypes.MimeTypeUtil
import stateswitch.DefaultStateSwitcher
import syncadapter.SyncAdapterFactory
import tuples.ValuePair
import kotlin.collections.COZ_2
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class CodecAdapterFactory : AdapterFactory
{
	// Holds a Context, the notifying Executor, or the queued qb_2 state, depending on the role.
	@JvmField
	var context:Any? = null

	// Holds the timeout map, the ListenerHolder list, a HandlerThread supplier, or the queued
	// state paths.
	@JvmField
	var timeouts:Any? = null

	// Holds a Clock, the monitor guarding state, a second thread supplier, or the prn_2 view.
	@JvmField
	var lock:Any? = null

	@JvmField
	var state:Int = 0

	// Copied into synchronizedMode of async factories; when queueing states, stays true only while
	// every updateState call since the last reset came from data binding.
	@JvmField
	var dirty = false

	constructor(context: Context?, mode: Int)
	{
		when(mode)
		{
			2 ->
			{
				this.context = context
				state = 0
				dirty = false
				timeouts = null
				lock = null
			}
			3 ->
			{
				this.context = context?.applicationContext
				state = 2000
				lock = Clock.DEFAULT
				dirty = true
				val map = HashMap<Int, Long>(8)
				timeouts = map
				// Key 0 gets 1000000 and every other key shares one sentinel value.
				map.put(0, 1000000L)
				map.put(2, -9223372036854775807L)
				map.put(3, -9223372036854775807L)
				map.put(4, -9223372036854775807L)
				map.put(5, -9223372036854775807L)
				map.put(10, -9223372036854775807L)
				map.put(9, -9223372036854775807L)
				map.put(7, -9223372036854775807L)
			}
			else ->
			{
				// Listener mode: the executor is kept in the first field
				this.context = ToastUtil.getExecutor()
				// All fields are set before the task is submitted, so the task sees a complete
				// instance.
				timeouts = CopyOnWriteArrayList<ListenerHolder>()
				lock = Any()
				state = 0
				(this.context as Executor).execute(NJT_2(8, this, context))
			}
		}
	}

	// From API 23, state 1 forces an async adapter, and state 0 picks async on API 31+ or on API
	// 28+ with the TV screen feature. Every other case is synchronous; for example, state 0 on API
	// 30 without the feature goes synchronous.
	@Throws(IOException::class)
	override fun createAdapter(configuration:AdapterConfiguration):CodecAdapter {
		if(MediaUtil.SDK_INT >= 23)
		{
			if(state == 1 || ((state == 0) && ((MediaUtil.SDK_INT>=31 || ((context as Context?)?.let { context -> if(MediaUtil.SDK_INT>=28)context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")else false }) == true ) ) ) )
			{
				val trackType = MimeTypeUtil.getTrackType(((configuration.format as androidx.media3.common.Ahx_2).CoB))
				val tag = "Creating an asynchronous MediaCodec adapter for track type ${MediaUtil.getTrackTypeString(trackType)}"
				Logger.log("DMCodecAdapterFactory" , tag)
				val threadSupplier = timeouts as Supplier<HandlerThread>?
				if(threadSupplier != null)
				{
					val queueingThreadSupplier = lock as Supplier<HandlerThread>?
					if(queueingThreadSupplier != null)
					{
						return AsyncAdapterFactory(threadSupplier , queueingThreadSupplier).apply { synchronizedMode = dirty }.createAdapter(configuration)
					}
				}
				// Without both suppliers, threads are created per track type
				return AsyncAdapterFactory(HandlerThreadSupplier(trackType , 0) , HandlerThreadSupplier(trackType , 1)).apply { synchronizedMode = dirty }.createAdapter(configuration)
			}

		}
		return SyncAdapterFactory().createAdapter(configuration)
		
	}

	// The first call always notifies; later calls notify only when the value changes. Notification
	// runs outside the lock on each holder's own executor, over a snapshot taken inside it.
	fun setState(state:Int) {
		removeStaleListeners()
		var iterator:Iterator<ListenerHolder>
		synchronized((lock as Any))
		{
			iterator = if(!dirty || this.state != state)
			{
				this.dirty = true
				this.state = state
				(timeouts as CopyOnWriteArrayList<ListenerHolder>).iterator()
			}
			else return
		}

		while (iterator.hasNext())
		{
			val mutator = iterator.next() as ListenerHolder
			val runnable = CoB_2(mutator , 6)
			mutator.executor.execute(runnable)
		}
	}
	// A queued state different from divState discards the queued paths first. Paths that have a
	// name and a state are written to storage, and also to the second map when the change did not
	// come from data binding. With state 0 the queue is applied at once.
	fun updateState(divState:qb_2,statePath:YJN_2,isInitiatedByDataBinding:Boolean)
	{
		val paths: List<YJN_2> = StatePathUtil.collectPaths(statePath)
		val current = context as qb_2?
		if(current != null && divState != current)
		{
			context = null
			dirty = true
			(timeouts as MutableList<*>).clear()
		}
		this.context = divState
		// dirty was reset to true by a discard or by applyPendingState, so this ANDs the flag
		// across all queued calls.
		dirty = dirty && isInitiatedByDataBinding

		(timeouts as MutableCollection<YJN_2>).addAll(paths)
		val div2View:prn_2 = lock as prn_2
		for(instruction in paths)
		{
			val stateStorage = div2View.`getDiv2Component$div_release`().cOC()
			val tagId = div2View.divTag.aux
			val path = instruction.ahx()
			val states = instruction.Ahx
			val mode: String? = if(states.isEmpty()) null else (COZ_2.hpdqwet9(states) as ValuePair).getSecond() as String
			if(path == null || mode == null) continue
			synchronized(stateStorage.ahx)
			{

				stateStorage.Ahx.Ahx(tagId , path , mode)
				if(!isInitiatedByDataBinding)
				{
					stateStorage.aux.aux.put(ValuePair(tagId , path), mode)
				}
			}
		}
		if(state == 0)
		{
			applyPendingState()
		}
	}
	// A different state id switches the whole state through cOm6. The same id with children
	// switches only the queued paths, using an unmodifiable copy. Every path except the early
	// return then clears the queue and resets dirty.
	fun applyPendingState()
	{
		val instance = context as qb_2? ?: return
		val stateId = (lock as prn_2).`getStateId$div_release`()
		val id = instance.Ahx
		if(id != stateId) (lock as prn_2).cOm6(id,dirty)
		else if(((lock as prn_2).childCount > 0))
		{
			try {
				((lock as prn_2).`getViewComponent$div_release`().YJN() as DefaultStateSwitcher).switchStates(instance,(timeouts as List<YJN_2>).let { if(it is MutableList<*>) Collections.unmodifiableList(ArrayList(it)) else it },(lock as prn_2).expressionResolver)

			}catch (e:StateConflictException)
			{
				// On a conflict, stored states for this tag are dropped. The view falls back to
				// its current state id, else the first multi-state div's id, else -1.
				COX_2.Com5w2((lock as prn_2) , e)
				val div2View:prn_2 = lock as prn_2

				div2View.currentState?.Ahx?.clear()

				val reuseDivViewStateManager: cOPde_2 = div2View.`getDiv2Component$div_release`().nJR()
				val divTag = div2View.divTag.aux
				synchronized(reuseDivViewStateManager.aux)
				{
					reuseDivViewStateManager.aux.remove(divTag)
				}
				val divData = div2View.divData
				if(divData != null)
				{
					val multipleStateDivs: List<qb_2> = divData.ahx
					val fallbackStateId: Long = if (multipleStateDivs.isEmpty()) { rb_2.EJFgt; -1L } else multipleStateDivs[0].Ahx

					val state = div2View.currentState
					div2View.cOm6(state?.aux ?: fallbackStateId, true)
				}
			}

		}
		context = null
		dirty = true
		(timeouts as MutableList<*>).clear()
	}

	// Drops holders whose listener has been collected
	fun removeStaleListeners()
	{
		for(mutator in (timeouts as CopyOnWriteArrayList<ListenerHolder>))
		{
			// Removing inside the loop works because the CopyOnWriteArrayList iterator walks a
			// snapshot.
			if(mutator.listenerRef.get() == null) (timeouts as CopyOnWriteArrayList<ListenerHolder>).remove(mutator)
		}

	}

	fun getState():Int
	{

		// Uses the same monitor that setState writes under, so lock must be set.
		return synchronized(lock as Any){
			state
		}
	}
	constructor()
	{
		state = 0
		context = null
		dirty = false
		timeouts = null
		lock = null
	}
	companion object {
		@JvmField
		var factoryInstance: CodecAdapterFactory? = null
		/**
		 * Lazily creates one shared instance in listener mode, since 0 falls into the else branch;
		 * later calls ignore their context.
		 */
		@JvmStatic
		@Synchronized
		fun getInstance(context: Context?): CodecAdapterFactory?
		{
			if(factoryInstance  == null)
			{
				factoryInstance = CodecAdapterFactory(context, 0)
			}
			return factoryInstance
		}
	}
}
