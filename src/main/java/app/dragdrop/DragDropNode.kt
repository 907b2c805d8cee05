/*
 * Passes drag events down a tree of drop nodes, remembering the child under the pointer in
 * previousDropTarget. A hover hit-tests the DragEvent coordinates to choose that child, sends
 * enter and exit notices when it changes, and recurses into it. Enter, move, exit and drop are
 * relayed to the remembered child, so each call travels down the chain of remembered nodes.
 */
package app.dragdrop

import android.view.DragEvent
import app.agent.net.NetMessage
import modifier.DragNodeBase
import node.DragListener
import node.DropTarget
import node.NodeTraversal
import node.TraversalResult
import util.MessageMapper

class DragDropNode : DragNodeBase(), DropTarget, DragListener {

    var previousDropTarget: DragDropNode? = null

    override val defaultValue: Any get() = DragDropTraversalKey

    fun onDragEntered(event: NetMessage): Boolean =
        previousDropTarget?.onDragEntered(event) ?: false

    fun onDragMoved(event: NetMessage) {
        previousDropTarget?.onDragMoved(event)
    }

    fun onDragExited(event: NetMessage) {
        previousDropTarget?.onDragExited(event)
        // Cleared so that the next hover treats any hit as a fresh entry.
        previousDropTarget = null
    }

    // Routes the event to the node under the pointer, notifying entry and exit when that node changes.
    fun onDragHovered(event: NetMessage) {
        val previous = previousDropTarget
        // The current target is kept while the point still hits it, which saves a traversal.
        val candidate: DragDropNode? =
            if (previous != null && MessageMapper.matches(
                    previous, MessageMapper.point((event.payload as DragEvent).x, (event.payload as DragEvent).y)
                ))
                previous
            else if (config.enabled) {
                var match: DropTarget? = null
                // The subtree of a matching child is skipped, and a later matching child
                // overwrites an earlier one.
                NodeTraversal.traverseDescendants(this) { child ->
                    if (child is DragDropNode && MessageMapper.matches(
                            child, MessageMapper.point((event.payload as DragEvent).x, (event.payload as DragEvent).y)
                        )) {
                        match = child
                        TraversalResult.SkipSubtreeAndContinueTraversal
                    } else {
                        TraversalResult.ContinueTraversal
                    }
                }
                match as DragDropNode?
            } else
                null

        // When the target switches, the new one is entered and hovered before the old one exits; a
        // target that stays the same is only hovered.
        when {
            candidate == null && previous != null -> previous.onDragExited(event)
            candidate != null && previous == null -> { candidate.onDragEntered(event); candidate.onDragHovered(event) }
            candidate == previous -> candidate?.onDragHovered(event)
            else -> { candidate?.onDragEntered(event); candidate?.onDragHovered(event); previous?.onDragExited(event) }
        }

        previousDropTarget = candidate
    }

    fun onDrop(event: NetMessage) {
        previousDropTarget?.onDrop(event)
    }

    override fun reset() {
        previousDropTarget = null
    }

    companion object
}
