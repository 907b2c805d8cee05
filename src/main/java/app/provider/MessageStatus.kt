package app.provider

/** Stored by name: the message DAO compares the literals 'STREAMING' and 'CANCELLED'. */
enum class MessageStatus { STREAMING, COMPLETE, FAILED, CANCELLED }
