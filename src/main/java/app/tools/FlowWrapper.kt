package app.tools
