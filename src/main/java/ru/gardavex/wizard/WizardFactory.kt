/*
 * Maps each wizard node to the fragment that renders it, so WizardActivity can swap step screens
 * without inspecting node types. The mapping is a when over the node's runtime type. Most steps
 * get an argument-free fragment, while the SMS request steps pass their cmd, plus the phone for
 * the beacon IMEI step, into the fragment factory. NodeEnd has no screen and is rejected, which
 * fits WizardPresenter closing the wizard on NodeEnd instead of showing it.
 */
package ru.gardavex.wizard

import androidx.fragment.app.Fragment

import ru.gardavex.sdk.wizard.domain.model.Node
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconInfo
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconInput
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconMonitoring
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconPassword
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconPhone
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconRequestImei
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconTerms
import ru.gardavex.sdk.wizard.domain.model.NodeEnd
import ru.gardavex.sdk.wizard.domain.model.NodeHereInput
import ru.gardavex.sdk.wizard.domain.model.NodeHereTerms
import ru.gardavex.sdk.wizard.domain.model.NodeIntro
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodInput
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodRequestPin
import ru.gardavex.sdk.wizard.domain.model.NodeType
import ru.gardavex.wizard.steps.IntroFragment
import ru.gardavex.wizard.steps.TypeFragment
import ru.gardavex.wizard.steps.beacon.BeaconInfoFragment
import ru.gardavex.wizard.steps.beacon.BeaconInputFragment
import ru.gardavex.wizard.steps.beacon.BeaconMonitoringFragment
import ru.gardavex.wizard.steps.beacon.BeaconPassFragment
import ru.gardavex.wizard.steps.beacon.BeaconPhoneFragment
import ru.gardavex.wizard.steps.beacon.BeaconRequestImeiFragment
import ru.gardavex.wizard.steps.beacon.BeaconTermsFragment
import ru.gardavex.wizard.steps.here.HereInputFragment
import ru.gardavex.wizard.steps.here.HereTermsFragment
import ru.gardavex.wizard.steps.sigmod.SigmodInputFragment
import ru.gardavex.wizard.steps.sigmod.SigmodRequestPinFragment

/**
 * Exposes getFragment through its companion, so callers use WizardFactory.getFragment without
 * creating an instance.
 */
class WizardFactory {

    companion object {

        /**
         * The when has no else branch, so the compiler requires these branches to cover every Node
         * subtype; adding a new node type stops this from compiling until it gets a branch.
         * Passing NodeEnd throws IllegalArgumentException.
         */
        fun getFragment(node: Node): Fragment =
                when (node) {
                    is NodeEnd ->
                        throw IllegalArgumentException("[WizardFactory.getFragment] $node is unsupported")
                    is NodeIntro ->
                        IntroFragment.newInstance()
                    is NodeType ->
                        TypeFragment.newInstance()
                    is NodeSigmodRequestPin ->
                        SigmodRequestPinFragment.newInstance(cmd = node.cmd)
                    is NodeSigmodInput ->
                        SigmodInputFragment.newInstance()
                    is NodeHereTerms ->
                        HereTermsFragment.newInstance()
                    is NodeHereInput ->
                        HereInputFragment.newInstance()
                    is NodeBeaconTerms ->
                        BeaconTermsFragment.newInstance()
                    is NodeBeaconInfo ->
                        BeaconInfoFragment.newInstance()
                    is NodeBeaconPhone ->
                        BeaconPhoneFragment.newInstance()
                    is NodeBeaconPassword ->
                        BeaconPassFragment.newInstance()
                    is NodeBeaconMonitoring ->
                        BeaconMonitoringFragment.newInstance()
                    is NodeBeaconRequestImei ->
                        BeaconRequestImeiFragment.newInstance(node.phone, node.cmd)
                    is NodeBeaconInput ->
                        BeaconInputFragment.newInstance()
                }
    }
}
