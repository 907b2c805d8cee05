/*
 * Converts six enum types to and from their constant names for Room columns. Each pair of
 * converters is the inverse of its partner, so any value written by one reads back unchanged
 * through the other.
 */
package db.schema

import androidx.room.TypeConverter
import app.provider.ExecEngineType
import app.provider.MessageRole
import app.provider.MessageStatus
import app.provider.ModelSource
import app.provider.ProviderKind
import app.provider.ReasoningLevel

/**
 * Enums are stored by name, because the DAO SQL compares literals such as 'STREAMING' and
 * 'MANUAL'. An unknown name throws, as valueOf does.
 */
class Converters {
    @TypeConverter fun messageRoleToString(value: MessageRole): String = value.name

    /**
     * The match is exact and case-sensitive. If an enum constant is renamed, rows written under
     * the old name can no longer be read and throw IllegalArgumentException when loaded.
     */
    @TypeConverter fun stringToMessageRole(value: String): MessageRole = MessageRole.valueOf(value)

    @TypeConverter fun messageStatusToString(value: MessageStatus): String = value.name

    @TypeConverter fun stringToMessageStatus(value: String): MessageStatus = MessageStatus.valueOf(value)

    @TypeConverter fun reasoningLevelToString(value: ReasoningLevel): String = value.name

    @TypeConverter fun stringToReasoningLevel(value: String): ReasoningLevel = ReasoningLevel.valueOf(value)

    @TypeConverter fun providerKindToString(value: ProviderKind): String = value.name

    /**
     * The same rule holds for every reader below: the stored text must equal a current constant
     * name.
     */
    @TypeConverter fun stringToProviderKind(value: String): ProviderKind = ProviderKind.valueOf(value)

    @TypeConverter fun modelSourceToString(value: ModelSource): String = value.name

    @TypeConverter fun stringToModelSource(value: String): ModelSource = ModelSource.valueOf(value)

    @TypeConverter fun execEngineTypeToString(value: ExecEngineType): String = value.name

    @TypeConverter fun stringToExecEngineType(value: String): ExecEngineType = ExecEngineType.valueOf(value)
}
