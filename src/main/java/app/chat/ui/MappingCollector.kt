/*
 * Sits between an upstream flow and a downstream collector, applying one transformation chosen by
 * the integer mode fixed at construction. Each emitted value is cast to the type its mode expects,
 * then converted and forwarded. Depending on the mode, the conversion extracts an id, maps an
 * entity list to domain objects, filters slash commands, drops directories or unwraps DataStore
 * state. A value of the wrong type for the mode fails with ClassCastException. Modes outside 0 to
 * 10 all treat the value as DataStore state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // DataStore's State classes are internal

package app.chat.ui

import app.provider.Checkpoint
import app.provider.AppSettings
import app.provider.Project
import checkpoint2.FileInfo
import com.quadavia.agent.data.local.entity.CheckpointEntity
import com.quadavia.agent.data.local.entity.MessageEntity
import com.quadavia.agent.data.local.entity.ModelEntity
import com.quadavia.agent.data.local.entity.ProjectEntity
import com.quadavia.agent.data.local.entity.RootAuditEntity
import com.quadavia.agent.data.local.entity.SessionEntity
import engine.SlashCommand
import app.mapper.toCheckpoint
import app.mapper.toDomain
import app.mapper.toModel
import app.mapper.toRootAuditRecord
import app.mapper.toSession
import app.util.toMessage
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State as DataStoreState
import androidx.datastore.core.UnInitialized
import kotlinx.coroutines.flow.FlowCollector

// Each mode transforms the upstream value for a different flow before forwarding it downstream.
class MappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // A null project forwards null instead of failing, because the cast targets a nullable
            // type.
            0 -> downstream.emit((value as Project?)?.id)
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Checkpoint>
                // toSet collapses duplicates, so two checkpoints for the same file path produce a
                // single entry.
                downstream.emit(list.map { it.filePath }.toSet())
            }
            2 -> {
                val text = value as String
                // For "  /He lp", trimming gives "/He lp", removing the slash gives "He lp",
                // taking the first word gives "He", and lowercasing gives "he".
                val q = text.trim().removePrefix("/").substringBefore(' ').lowercase()
                // The slash check uses trimStart, so leading spaces are allowed; any text without
                // a leading slash yields an empty suggestion list.
                val result = if (!text.trimStart().startsWith("/")) {
                    emptyList()
                } else if (q.isEmpty()) {
                    // A bare "/" or "/ foo" leaves q empty, because the first word is blank, so
                    // every command is offered.
                    SlashCommand.entries
                } else {
                    SlashCommand.entries.filter { cmd ->
                        cmd.command.startsWith(q) || cmd.aliases.any { it.startsWith(q) }
                    }
                }
                downstream.emit(result)
            }
            3 -> {
                val fileInfo = value as FileInfo
                // For directories nothing at all is emitted, not even null, so downstream sees
                // only files.
                if (!fileInfo.isDirectory) downstream.emit(fileInfo)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<CheckpointEntity>
                downstream.emit(list.map { it.toCheckpoint() })
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<MessageEntity>
                downstream.emit(list.map { it.toMessage() })
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<ModelEntity>
                downstream.emit(list.map { it.toDomain() })
            }
            7 -> downstream.emit((value as AppSettings).activeProjectId)
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<ProjectEntity>
                downstream.emit(list.map { it.toModel() })
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<RootAuditEntity>
                downstream.emit(list.map { it.toRootAuditRecord() })
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<SessionEntity>
                downstream.emit(list.map { it.toSession() })
            }
            else -> {
                // Unwraps a DataStore state: failures are rethrown, data values are forwarded.
                val state = value as DataStoreState<*>
                if (state is ReadException<*>) {
                    // Rethrowing makes the downstream flow fail with the original read error.
                    throw state.readException
                }
                if (state !is Data<*>) {
                    if (state is Final<*> || state is UnInitialized) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    // Any state other than those handled here throws NoWhenBranchMatchedException.
                    throw NoWhenBranchMatchedException()
                }
                // Only a Data state reaches this point.
                downstream.emit(state.value)
            }
        }
    }
}
