package app.provider

/** Stored by name: the model DAO compares the literals 'FETCHED' and 'MANUAL'. */
enum class ModelSource { FETCHED, MANUAL }
