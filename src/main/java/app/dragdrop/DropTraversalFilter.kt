package app.dragdrop

import node.TraversalResult

// Clears the remembered drop target of enabled nodes and skips the subtrees of the others.
class DropTraversalFilter : (DragDropNode) -> TraversalResult {
    /**
     * Enabled nodes let their children be visited and cleared too; a disabled node's whole subtree
     * keeps its targets.
     */
    override fun invoke(node: DragDropNode): TraversalResult =
        if (node.config.enabled)
            TraversalResult.ContinueTraversal.also { node.previousDropTarget = null }
        else
            TraversalResult.SkipSubtreeAndContinueTraversal
}
