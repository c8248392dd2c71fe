/*
 * Routes a wizard through its steps: forward maps each node to the next one and back maps it to
 * the previous one, copying collected phone and pass values into the new node. From the
 * type-choice node the flow splits into three branches, and each branch reaches NodeEnd only after
 * its input state is InputStateCompleted. Both methods keep no state and depend only on the node
 * passed in.
 */
package ru.gardavex.sdk.wizard.domain.model

class WizardRouterImpl : WizardRouter {
    /**
     * Returning the same node means the wizard stays put: this happens for type NONE, for any
     * input state other than completed, and for SMS still in COMPOSE.
     */
    override fun forward(node: Node): Node = when (node) {
        is NodeIntro -> NodeType()
        is NodeEnd -> NodeIntro
        is NodeType -> when (node.type) {
            NodeType.Type.SIGMOD -> NodeSigmodRequestPin()
            NodeType.Type.BEACON -> NodeBeaconTerms
            NodeType.Type.HERE -> NodeHereTerms
            NodeType.Type.NONE -> node
        }

        is NodeSigmodRequestPin -> NodeSigmodInput(phone = node.phone)

        is NodeSigmodInput -> when (node.state) {
            is InputStateNone,
            is InputStateFailed,
            is InputStateInProgress -> node

            is InputStateCompleted -> NodeEnd
        }

        is NodeHereTerms -> NodeHereInput()

        is NodeHereInput -> when (node.state) {
            is InputStateNone,
            is InputStateFailed,
            is InputStateInProgress -> node

            is InputStateCompleted -> NodeEnd
        }

        is NodeBeaconTerms -> NodeBeaconInfo

        is NodeBeaconInfo -> NodeBeaconPhone()

        is NodeBeaconPhone -> NodeBeaconPassword(node.phone)

        is NodeBeaconPassword -> NodeBeaconMonitoring(node.phone, node.pass)

        is NodeBeaconMonitoring -> when (node.state) {
            SmsState.COMPOSE -> node
            // Only after the SMS is sent does the flow move on, carrying phone and pass into the
            // IMEI request.
            SmsState.SENT -> NodeBeaconRequestImei(node.phone, node.pass)
        }

        is NodeBeaconRequestImei -> NodeBeaconInput(node.phone, node.pass)

        is NodeBeaconInput -> when (node.state) {
            is InputStateNone,
            is InputStateFailed,
            is InputStateInProgress -> node

            is InputStateCompleted -> NodeEnd
        }
    }

    /**
     * NodeIntro goes back to NodeEnd and NodeEnd goes back to NodeIntro, so the ends wrap around.
     * Only the sigmod branch returns to NodeType with its type preset; the other branches get
     * NodeType().
     */
    override fun back(node: Node): Node = when (node) {
        is NodeIntro -> NodeEnd
        is NodeType -> NodeIntro
        is NodeSigmodRequestPin -> NodeType(NodeType.Type.SIGMOD)
        is NodeSigmodInput -> NodeSigmodRequestPin(node.phone)
        is NodeHereTerms -> NodeType()
        is NodeHereInput -> NodeHereTerms
        is NodeBeaconTerms -> NodeType()
        is NodeBeaconInfo -> NodeBeaconTerms
        is NodeBeaconPhone -> NodeBeaconInfo
        is NodeBeaconPassword -> NodeBeaconPhone(node.phone)
        is NodeBeaconMonitoring -> NodeBeaconPassword(node.phone, node.pass)
        is NodeBeaconRequestImei -> NodeBeaconMonitoring(node.phone, node.pass)
        is NodeBeaconInput -> NodeBeaconRequestImei(node.phone, node.pass)
        is NodeEnd -> NodeIntro
    }
}
