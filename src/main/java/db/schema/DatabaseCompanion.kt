package db.schema

/** The companion object of QuadaViaDatabase; the migrations and file name are static fields of the class itself. */
class DatabaseCompanion
