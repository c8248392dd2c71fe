package ru.gardavex.sdk.wizard.domain.model

import com.google.gson.annotations.SerializedName

sealed class Node {

    /**
     * Nodes that don't override this, such as NodeBeaconInfo, always count as completed.
     */
    @field:SerializedName("completed")
    open val completed = true
}
