Placeholder mod file: airport_pack
