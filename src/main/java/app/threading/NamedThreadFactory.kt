/*
 * Creates threads under one of three naming schemes chosen by the constructor. Disk IO threads are
 * numbered from 0. CASHandler threads are numbered from 1, made non-daemon with minimum priority,
 * and placed in the security manager's or the current thread group. The third scheme names
 * default-factory threads by a prefix plus a shared AtomicLong count.
 */
package app.threading

import tasks.RunnableWrapper
import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory: ThreadFactory
{
	@JvmField
	val kind:Int
	@JvmField
	val counter:Serializable
	@JvmField
	val group:Any?

	constructor()
	{
		kind = 1
		counter = AtomicInteger(0)
		val s = System.getSecurityManager()
		group = if(s != null) s.threadGroup else Thread.currentThread().threadGroup
	}

	constructor(disk:AdapterHolder)
	{
		kind = 0
		group = disk
		counter = AtomicInteger(0)
	}
	constructor(namePrefix:String,group:AtomicLong)
	{
		kind = 2
		counter = namePrefix
		this.group = group
	}

	override fun newThread(runnable: Runnable): Thread {
		val _kind = kind
		val _group = group
		val _counter = counter
		when(_kind.toInt())
		{
			0 ->
			{
				return Thread(runnable).apply { name = "arch_disk_io_${((_counter as AtomicInteger).getAndIncrement())}" }
			}
			1 ->
			{
				val thread = Thread(_group as ThreadGroup? ,runnable , "CASHandler-${(_counter as AtomicInteger).incrementAndGet()}" , 0L)
				if(thread.isDaemon)
				{
					thread.isDaemon = false
				}
				if(thread.priority != Thread.MIN_PRIORITY)
				{
					thread.priority = Thread.MIN_PRIORITY
				}
				return thread
			}
			else ->
			{
				// The runnable is wrapped in RunnableWrapper before the default factory sees it.
				val thread = Executors.defaultThreadFactory().newThread(RunnableWrapper(runnable))
				thread.name = (_counter as String) + (_group as AtomicLong).getAndIncrement()
				return thread
			}
		}
	}
}
