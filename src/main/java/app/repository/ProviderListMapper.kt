/*
 * Collects lists of provider entities and emits them downstream as Provider models, one output
 * list per input list, converting each entity with the value repository.maskApiKey returns for it.
 */
package app.repository

import app.mapper.toProvider
import app.provider.Provider
import com.quadavia.agent.data.local.entity.ProviderEntity
import kotlinx.coroutines.flow.FlowCollector

class ProviderListMapper(
    private val downstream: FlowCollector<List<Provider>>,
    private val repository: ProviderRepository,
) : FlowCollector<List<ProviderEntity>> {
    override suspend fun emit(value: List<ProviderEntity>) {
        downstream.emit(value.map { it.toProvider(repository.maskApiKey(it)) })
    }
}
