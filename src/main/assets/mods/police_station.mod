Placeholder mod file: police_station
