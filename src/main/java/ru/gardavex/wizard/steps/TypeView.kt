/*
 * Contract through which TypePresenter shows the selected device type or an error.
 */
package ru.gardavex.wizard.steps

import com.hannesdorfmann.mosby3.mvp.MvpView
import ru.gardavex.sdk.wizard.domain.model.NodeType

interface TypeView: MvpView {

    fun showType(type: NodeType.Type)

    fun showError(e: Throwable)

}
