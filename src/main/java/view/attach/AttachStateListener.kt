/*
 * Bridges a view's attach and detach events to a target, with kind choosing the action: adding and
 * later removing observer or accessibility listeners, releasing a scene root, or calling into the
 * target. Kinds 0, 1 and 3 unregister from the view once they have acted. The other kinds keep
 * receiving events.
 */
package view.attach

import android.view.View
import android.view.ViewGroup

import com.google.firebase.perf.util.YhXde_2
import com.yandex.div.core.view2.EJFgt_2
import com.yandex.div.core.view2.divs.pager.COZ_2
import com.yandex.div.core.widget.Ahx_2

import draw.PreDrawListener
import transition.SceneRoots
import widget.TouchExplorationView

// What the listener does on attach and detach depends on kind; target is the object it works for.
class AttachStateListener : View.OnAttachStateChangeListener {
    val target: Any?
    val kind: Int

    /**
     * A scene-root listener is kind 5: nothing happens on attach, and on detach it unregisters
     * from the root and passes it to SceneRoots.release.
     */
    constructor(sceneRoot: ViewGroup) {
        kind = 5
        target = sceneRoot
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0, 1 -> {}
            2 -> {
                val manager = target as TouchExplorationView
                manager.accessibilityManager?.let {
                    // Registers only when the manager and listener both exist and the target is
                    // attached; kind 2's detach branch removes the same listener.
                    if (manager.isAttachedToWindow && manager.touchExplorationListener != null) {
                        it.addTouchExplorationStateChangeListener(manager.touchExplorationListener)
                    }
                }
            }
            3 -> {
                // One shot: the draw listener is added on the first attach, then this listener
                // unregisters, so later attaches add no second copy.
                view.viewTreeObserver.addOnDrawListener(target as YhXde_2)
                view.removeOnAttachStateChangeListener(this)
            }
            4 -> {
                val layoutListener = target as EJFgt_2
                layoutListener.YJN.viewTreeObserver.addOnGlobalLayoutListener(layoutListener.YJKfr)
            }
            5 -> {}
            6 -> {}
            else -> {
                val viewComponent = target as Ahx_2
                // ahx marks an installed PreDrawListener, so repeated attaches install only one.
                if (viewComponent.ahx == null) {
                    val pdl = PreDrawListener(viewComponent, 3)
                    viewComponent.aux.viewTreeObserver.addOnPreDrawListener(pdl)
                    viewComponent.ahx = pdl
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val cutout = target as PrimaryLayoutHost
                cutout.treeObserver?.apply {
                    // A ViewTreeObserver that is no longer alive throws IllegalStateException when
                    // used. The view's current observer therefore replaces it before the global
                    // layout listener is removed. This block runs only if an observer was stored.
                    if (!isAlive) {
                        cutout.treeObserver = view.viewTreeObserver
                    }
                    cutout.treeObserver?.removeGlobalOnLayoutListener(cutout.globalLayoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            1 -> {
                val cutout = target as SecondaryLayoutHost
                cutout.treeObserver?.apply {
                    if (!isAlive) {
                        cutout.treeObserver = view.viewTreeObserver
                    }
                    cutout.treeObserver?.removeGlobalOnLayoutListener(cutout.globalLayoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            2 -> {
                val manager = target as TouchExplorationView
                manager.touchExplorationListener?.let {
                    manager.accessibilityManager?.removeTouchExplorationStateChangeListener(it)
                }
            }
            3 -> {
                view.removeOnAttachStateChangeListener(this)
            }
            4 -> {
                val viewManager = target as EJFgt_2
                // Undoes the global layout listener added by kind 4's attach before calling CoYr4.
                viewManager.YJN.viewTreeObserver.removeOnGlobalLayoutListener(viewManager.YJKfr)
                viewManager.CoYr4()
            }
            5 -> {
                val wrapper = target as ViewGroup
                wrapper.removeOnAttachStateChangeListener(this)
                SceneRoots.release(wrapper)
            }
            6 -> {
                val pager = target as COZ_2
                // Runs only when pager.YJN is non-null, and that value is passed as the last
                // argument.
                pager.YJN?.let {
                    pager.YJKfr.aux.`getDiv2Component$div_release`().pRnki().YhZ(view, pager.YJKfr, it)
                }
            }
            else -> {
                val viewComponent = target as Ahx_2
                viewComponent.aux()
            }
        }
    }
}
