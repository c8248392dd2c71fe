/*
 * Drives a step-by-step device setup wizard as a chain of immutable Node values held in a
 * BehaviorSubject. Public calls build a changed copy of the current node, or ask the WizardRouter
 * for the next or previous one, and pass it to setActive. setActive saves the node in
 * WizardRepository and then emits it. Emitting runs handleNode, which starts or drops side work
 * keyed by the ID constants: listening for PIN or IMEI SMS, and the add-device requests to
 * UserInteractor. Results come back on the injected scheduler and only replace the node if it is
 * still the same one.
 */
package ru.gardavex.sdk.wizard.domain

import ru.gardavex.core.rx.RxAsync
import ru.gardavex.core.rx.Subscriptions
import ru.gardavex.log.SLog
import ru.gardavex.sdk.users.domain.UserInteractor
import ru.gardavex.sdk.users.domain.exception.DeviceAlreadyMineException
import ru.gardavex.sdk.users.domain.exception.DeviceOccupiedException
import ru.gardavex.sdk.users.domain.exception.PinNotExistsException
import ru.gardavex.sdk.users.domain.exception.ServerInternalException
import ru.gardavex.sdk.users.domain.exception.WrongPinException
import ru.gardavex.sdk.wizard.domain.model.Error
import ru.gardavex.sdk.wizard.domain.model.InputStateCompleted
import ru.gardavex.sdk.wizard.domain.model.InputStateFailed
import ru.gardavex.sdk.wizard.domain.model.InputStateInProgress
import ru.gardavex.sdk.wizard.domain.model.InputStateNone
import ru.gardavex.sdk.wizard.domain.model.Node
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconInput
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconMonitoring
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconPassword
import ru.gardavex.sdk.wizard.domain.model.NodeBeaconPhone
import ru.gardavex.sdk.wizard.domain.model.NodeEnd
import ru.gardavex.sdk.wizard.domain.model.NodeHereInput
import ru.gardavex.sdk.wizard.domain.model.NodeIntro
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodInput
import ru.gardavex.sdk.wizard.domain.model.NodeSigmodRequestPin
import ru.gardavex.sdk.wizard.domain.model.NodeType
import ru.gardavex.sdk.wizard.domain.model.SmsState
import ru.gardavex.sdk.wizard.domain.model.WizardRouter

import rx.Observable
import rx.Scheduler
import rx.subjects.BehaviorSubject

class WizardInteractorImpl(
        private val userInteractor: UserInteractor,
        private val wizardRepository: WizardRepository,
        private val router: WizardRouter,
        private val smsManager: WizardSmsManager,
        private val scheduler: Scheduler) : WizardInteractor {

    companion object {

        private const val TAG = "WizardInteractor"

        /**
         * Keys for entries in subscriptions, so that handleNode and the add/observe helpers start
         * and stop the same piece of work by the same number.
         */
        private const val ID_ADD_SIGMOD = 1
        private const val ID_ADD_TRACKER = 2
        private const val ID_ADD_BEACON = 3
        private const val ID_PIN = 4
        private const val ID_IMEI = 5
    }

    private val subscriptions = Subscriptions()
    /**
     * Holds the current node; its value is read by every public method and by every result
     * callback to decide what to change.
     */
    private val nodeObservable = BehaviorSubject.create<Node>()!!

    /**
     * handleNode is subscribed before restore, so the restored node, like every later one, passes
     * through handleNode and can restart work; for example a restored NodeBeaconInput in
     * InputStateInProgress calls addBeacon again.
     */
    init {
        nodeObservable.subscribe(this::handleNode)
        subscriptions.init()
        restore()
    }

    /**
     * Exposed only as Observable, so callers can watch nodes but cannot push them past setActive.
     */
    override fun observeNode() = nodeObservable as Observable<Node>

    /**
     * Decides whether forward means a state change inside the current node or a move to another
     * node; nothing happens when there is no current node.
     */
    override fun getForward() {
        RxAsync.with(scheduler).run {
            nodeObservable.value?.let {
                val next = when {

                    // For the input nodes below, going forward from InputStateNone to
                    // InputStateInProgress makes handleNode send the add request, and going
                    // forward from InputStateFailed resets to InputStateNone so the user can
                    // retry. The first matching branch wins, and each branch needs completed to be
                    // true.
                    it is NodeBeaconMonitoring
                            && it.state == SmsState.COMPOSE && it.completed -> it.copy(state = SmsState.SENT)

                    it is NodeBeaconInput
                            && it.state is InputStateNone && it.completed -> it.copy(state = InputStateInProgress)

                    it is NodeSigmodInput
                            && it.state is InputStateNone && it.completed -> it.copy(state = InputStateInProgress)

                    it is NodeHereInput
                            && it.state is InputStateNone && it.completed -> it.copy(state = InputStateInProgress)


                    it is NodeBeaconInput
                            && it.state is InputStateFailed && it.completed -> it.copy(state = InputStateNone)

                    it is NodeSigmodInput
                            && it.state is InputStateFailed && it.completed -> it.copy(state = InputStateNone)

                    it is NodeHereInput
                            && it.state is InputStateFailed && it.completed -> it.copy(state = InputStateNone)

                    else -> router.forward(it)
                }

                if (next != null) setActive(next)
            }
        }
    }

    override fun getBack() {
        RxAsync.with(scheduler).run {
            nodeObservable.value?.let {
                // Unlike getForward, the router's result is passed on directly with no null check.
                setActive(router.back(it))
            }
        }
    }

    override fun end() {
        RxAsync.with(scheduler).run {
            // setActive replaces NodeEnd with NodeIntro right after emitting it.
            setActive(NodeEnd)
        }
    }

    override fun applyType(type: NodeType.Type) {
        RxAsync.with(scheduler).run {
            nodeObservable.value?.let {
                val next = when (it) {

                    is NodeType -> it.takeIf { it.type != type }?.copy(type = type)

                    else -> {
                        SLog.w(TAG, "[applyType] skip: %s", it)
                        null
                    }
                }

                if (next != null) setActive(next)
            }
        }
    }

    override fun applyPhone(phone: String) {
        RxAsync.with(scheduler).run {
            nodeObservable.value?.let {
                val next = when (it) {

                    is NodeBeaconPhone -> it.takeIf { it.phone != phone }?.copy(phone = phone)

                    is NodeSigmodRequestPin -> it.takeIf { it.phone != phone }?.copy(phone = phone)

                    is NodeHereInput -> it.takeIf { it.phone != phone }?.copy(phone = phone)

                    else -> {
                        SLog.w(TAG, "[applyPhone] skip: %s", it)
                        null
                    }
                }

                if (next != null) setActive(next)
            }
        }
    }

    override fun applyName(name: String) {
        RxAsync.with(scheduler).run {
            nodeObservable.value?.let {
                val next = when (it) {

                    is NodeBeaconInput -> it.takeIf { it.name != name }?.copy(name = name)

                    is NodeSigmodInput -> it.takeIf { it.name != name }?.copy(name = name)

                    is NodeHereInput -> it.takeIf { it.name != name }?.copy(name = name)

                    else -> {
                        SLog.w(TAG, "[applyName] skip; active is an inappropriate: %s", it)
                        null
                    }
                }

                if (next != null) setActive(next)
            }
        }
    }

    override fun applyPin(pin: String) {
        RxAsync.with(scheduler).run {
            nodeObservable.value?.let {
                val next = when (it) {

                    is NodeSigmodInput -> it.takeIf { it.pin != pin }?.copy(pin = pin)

                    else -> {
                        SLog.w(TAG, "[applyPin] skip; active is an inappropriate: %s", it)
                        null
                    }
                }

                if (next != null) setActive(next)
            }
        }
    }

    override fun applyPassword(pass: String) {
        RxAsync.with(scheduler).run {
            nodeObservable.value?.let {
                val next = when (it) {

                    is NodeBeaconPassword -> it.takeIf { it.pass != pass }?.copy(pass = pass)

                    else -> {
                        SLog.w(TAG, "[applyPassword] skip: %s", it)
                        null
                    }
                }

                if (next != null) setActive(next)
            }
        }
    }

    override fun applyImei(imei: String) {
        RxAsync.with(scheduler).run {
            nodeObservable.value?.let {
                val next = when (it) {

                    is NodeBeaconInput -> it.takeIf { it.imei != imei }?.copy(imei = imei)

                    else -> {
                        SLog.w(TAG, "[applyImei] skip: %s", it)
                        null
                    }
                }

                if (next != null) setActive(next)
            }
        }
    }

    /**
     * Reads the last saved node and makes it current through setActive, which also saves it again
     * and runs handleNode for it.
     */
    private fun restore() {
        RxAsync.with(scheduler).run {
            val restored = wizardRepository.getLast()
            SLog.i(TAG, "[restore] restored: %s", restored)
            setActive(restored)
        }
    }

    private fun handleNode(node: Node) {
        when (node) {

            is NodeBeaconInput -> {
                // Also runs on every re-emission of an input node in InputStateNone with an empty
                // IMEI, for example after applyName, so observeImei is called again with the same
                // ID_IMEI key.
                when (node.state) {
                    is InputStateNone -> {
                        // the IMEI is still missing, so wait for it to arrive by SMS
                        if (node.imei.isEmpty()) observeImei()
                    }

                    is InputStateInProgress -> {
                        // Reached after getForward moves the node to InputStateInProgress, or when
                        // such a node is restored.
                        addBeacon(node)
                    }

                    is InputStateCompleted -> subscriptions.remove(ID_IMEI)
                    is InputStateFailed -> subscriptions.remove(ID_IMEI)
                }
            }

            is NodeSigmodInput -> {
                // Once an SMS fills in the pin, the new node has a non-empty pin, so observePin is
                // not called again for it.
                when (node.state) {
                    is InputStateNone -> {
                        // the PIN is still missing, so wait for it to arrive by SMS
                        if (node.pin.isEmpty()) observePin()
                    }

                    is InputStateInProgress -> {
                        addSigmod(node)
                    }

                    is InputStateCompleted -> subscriptions.remove(ID_PIN)
                    is InputStateFailed -> subscriptions.remove(ID_PIN)
                }

            }

            is NodeHereInput -> {
                // This node type has no SMS listening; only InputStateInProgress has an effect
                // here.
                when (node.state) {
                    is InputStateInProgress -> addTracker(node)
                }
            }

            is NodeEnd -> subscriptions.init()
        }
    }

    /**
     * Listens for PIN messages until handleNode removes ID_PIN when the node completes or fails.
     * Errors are only logged, so the pin can still be entered by hand with applyPin.
     */
    private fun observePin() {
        subscriptions.add(ID_PIN, smsManager.observePin()
                .observeOn(scheduler)
                .doOnUnsubscribe { SLog.v(TAG, "[observePin] unsubscribed") }
                .doOnSubscribe { SLog.v(TAG, "[observePin] subscribed") }
                .doOnNext { SLog.v(TAG, "[observePin] sms: %s", it) }
                .filter { it.address.isNotEmpty() && it.pin.isNotEmpty() }
                .subscribe({ sms ->
                    nodeObservable.value?.let {
                        val next = when (it) {

                            is NodeSigmodInput -> it.takeIf {
                                // The SMS is used only if it came from the phone number stored in
                                // the node and the node is still waiting for input; for example an
                                // SMS whose address is not the node's phone is ignored.
                                it.state is InputStateNone && it.phone == sms.address
                            }?.copy(pin = sms.pin)

                            else -> null
                        }

                        if (next != null) setActive(next)
                    }
                }, { SLog.e(TAG, "[observePin] failed: %s", it) }))
    }

    /**
     * Mirrors observePin for NodeBeaconInput, filling imei from an SMS sent by the node's phone
     * while the node is in InputStateNone.
     */
    private fun observeImei() {
        subscriptions.add(ID_IMEI, smsManager.observeImei()
                .observeOn(scheduler)
                .doOnUnsubscribe { SLog.v(TAG, "[observeImei] unsubscribed") }
                .doOnSubscribe { SLog.v(TAG, "[observeImei] subscribed") }
                .doOnNext { SLog.v(TAG, "[observeImei] sms: %s", it) }
                .filter { it.address.isNotEmpty() && it.imei.isNotEmpty() }
                .subscribe({ sms ->
                    nodeObservable.value?.let {
                        val next = when (it) {

                            is NodeBeaconInput -> it.takeIf {
                                it.state is InputStateNone && it.phone == sms.address
                            }?.copy(imei = sms.imei)

                            else -> null
                        }

                        if (next != null) setActive(next)
                    }
                }, { SLog.e(TAG, "[observeImei] failed: %s", it) }))
    }

    /**
     * Sends name, phone and pin from the node captured at InputStateInProgress, so later edits are
     * not part of the request.
     */
    private fun addSigmod(node: NodeSigmodInput) {
        subscriptions.add(ID_ADD_SIGMOD, userInteractor.addSigmod(node.name, node.phone, node.pin)
                .observeOn(scheduler)
                .doOnUnsubscribe { SLog.v(TAG, "[addSigmod] unsubscribed") }
                .doOnSubscribe { SLog.v(TAG, "[addSigmod] subscribed: %s", node) }
                .subscribe({
                    // The result is applied to the node as it was when the request started, and
                    // only while that node is still the current value.
                    if (nodeObservable.value == node) setActive(node.copy(state = InputStateCompleted))
                }, {
                    // On error the node moves to InputStateFailed with the mapped reason, which
                    // getForward can later reset to InputStateNone.
                    if (nodeObservable.value == node) setActive(node.copy(state = InputStateFailed(mapError(it))))
                }))
    }

    /**
     * Same flow as addSigmod but with only name and phone, for NodeHereInput.
     */
    private fun addTracker(node: NodeHereInput) {
        subscriptions.add(ID_ADD_TRACKER, userInteractor.addTracker(node.name, node.phone)
                .observeOn(scheduler)
                .doOnUnsubscribe { SLog.v(TAG, "[addTracker] unsubscribed") }
                .doOnSubscribe { SLog.v(TAG, "[addTracker] subscribed: %s", node) }
                .subscribe({
                    if (nodeObservable.value == node) setActive(node.copy(state = InputStateCompleted))
                }, {
                    if (nodeObservable.value == node) setActive(node.copy(state = InputStateFailed(mapError(it))))
                }))
    }

    /**
     * Same flow as addSigmod, sending the IMEI instead of a pin, for NodeBeaconInput.
     */
    private fun addBeacon(node: NodeBeaconInput) {
        subscriptions.add(ID_ADD_BEACON, userInteractor.addBeacon(node.name, node.phone, node.imei)
                .observeOn(scheduler)
                .doOnUnsubscribe { SLog.v(TAG, "[addBeacon] unsubscribed") }
                .doOnSubscribe { SLog.v(TAG, "[addBeacon] subscribed: %s", node) }
                .subscribe({
                    if (nodeObservable.value == node) setActive(node.copy(state = InputStateCompleted))
                }, {
                    if (nodeObservable.value == node) setActive(node.copy(state = InputStateFailed(mapError(it))))
                }))
    }

    /**
     * Maps the known exception types from UserInteractor to Error values; any other Throwable is
     * logged and becomes Error.UNEXPECTED.
     */
    private fun mapError(e: Throwable) =
            when (e) {
                is WrongPinException -> Error.WRONG_PIN
                is DeviceOccupiedException -> Error.DEVICE_OCCUPIED
                is DeviceAlreadyMineException -> Error.DEVICE_ALREADY_MINE
                is PinNotExistsException -> Error.PIN_NOT_EXISTS
                is ServerInternalException -> Error.SERVER_INTERNAL
                else -> {
                    SLog.e(TAG, "[map] failed; unexpected error: %s", e)
                    Error.UNEXPECTED
                }
            }

    /**
     * The only place that changes the current node. Saving happens before emitting, so when
     * handleNode triggers a nested setActive, the later node is saved last.
     */
    private fun setActive(active: Node) {
        SLog.d(TAG, "[setActive] active: %s", active)

        wizardRepository.saveLast(active)
        nodeObservable.onNext(active)

        // after the end the wizard starts over from the intro
        if (active === NodeEnd) {
            // NodeEnd is saved and emitted first, so handleNode sees it, and then NodeIntro
            // becomes current and is saved, so a later restore starts from the intro. The identity
            // check matches because NodeEnd is a single object, and the recursion stops after one
            // step because NodeIntro is not NodeEnd.
            setActive(NodeIntro)
        }
    }
}
