package com.quadavia.agent.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

/** A models row with the providers row its providerId names. */
data class ModelWithProvider(
    @Embedded val model: ModelEntity,
    @Relation(parentColumn = "providerId", entityColumn = "id") val provider: ProviderEntity,
)
