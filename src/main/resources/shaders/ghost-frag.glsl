#version 150
// Ghost: a blue rim glow, bright at grazing angles and dim facing the camera (drawn additive).
in vec3 v_Pos, v_Normal;
uniform vec3 uni_camPosition;
out vec4 out_Color;
void main() {
    float r = 1.0 - abs(dot(normalize(v_Normal), normalize(uni_camPosition - v_Pos)));
    out_Color = vec4(vec3(0.3, 0.6, 1.0) * r * r, 1.0);
}
